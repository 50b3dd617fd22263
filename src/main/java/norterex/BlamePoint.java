package norterex;

import java.util.Objects;

public final class BlamePoint {

  private final BlameTarget target;
  private final FileRevision revision;

  public BlamePoint(BlameTarget target, FileRevision revision) {
    this.target = target;
    this.revision = revision;
  }

  public BlamePoint(FileLocation location, FileRevision revision) { this(new BlameTarget(location), revision); }
  public BlameTarget getTarget() { return target; }
  public FileLocation getLocation() { return target.getFile(); }
  public FileRevision getRevision() { return revision; }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof BlamePoint other && other.target.equals(target) && other.revision.equals(revision);
  }

  @Override public int hashCode() { return Objects.hash(target, revision); }
  @Override public String toString() { return target.getFile() + "@" + revision; }
}
