package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Pairs a branch context with the commit currently selected as branch. select replaces the
 * selection, and null clears it; selectedBranch may therefore return null.
 */
public final class ActionOwner {
  private final BranchContext context;
  @Nullable private Commit selection;

  public ActionOwner(BranchContext context) {
    this.context = context;
  }

  public BranchContext context() {
    return context;
  }

  @Nullable
  public Commit selectedBranch() {
    return selection;
  }

  public void select(@Nullable Commit branch) {
    selection = branch;
  }
}
