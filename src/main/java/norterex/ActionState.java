package norterex;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the latest branch refs and set of changed commits for readers on other threads. Before the
 * first refresh, refs is null and changed is empty.
 */
public final class ActionState {
  @Nullable private volatile BranchRefs refs;
  private volatile Set<Commit> changed = Set.of();

  public void refresh(BranchRefs refs, Set<Commit> changed) {
    // The two fields are written one after the other, not as one atomic update.
    this.refs = refs;
    this.changed = changed;
  }

  @Nullable
  public BranchRefs refs() {
    return refs;
  }

  public Set<Commit> changed() {
    return changed;
  }
}
