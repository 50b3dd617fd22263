package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A revision of a file, reached on a branch.
 */
public final class FileRevision {

  @Nullable
  private final BranchRef branch;
  private final Revision revision;

  public FileRevision(@Nullable BranchRef branch, @NotNull Revision revision) {
    this.branch = branch;
    this.revision = revision;
  }

  @Nullable public BranchRef getBranch() { return branch; }
  @NotNull public Revision getRevision() { return revision; }
  @NotNull public String getId() { return revision.getName(); }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof FileRevision other && Objects.equals(other.branch, branch) && other.revision.equals(revision);
  }

  @Override public int hashCode() { return Objects.hash(branch, revision); }
  @Override public String toString() { return getId(); }
}
