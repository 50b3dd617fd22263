package norterex;

import java.util.Objects;

public final class FileRevision {

  private final BranchRef branch;
  private final Revision revision;

  public FileRevision(BranchRef branch, Revision revision) {
    this.branch = branch;
    this.revision = revision;
  }

  public BranchRef getBranch() { return branch; }
  public Revision getRevision() { return revision; }
  public String getId() { return revision.getName(); }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof FileRevision other && Objects.equals(other.branch, branch) && other.revision.equals(revision);
  }

  @Override public int hashCode() { return Objects.hash(branch, revision); }
  @Override public String toString() { return getId(); }
}
