package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * A place the blame is computed for: a file of a repository at a revision.
 */
public final class BlamePoint {

  private final BlameTarget target;
  private final FileRevision revision;

  public BlamePoint(@NotNull BlameTarget target, @NotNull FileRevision revision) {
    this.target = target;
    this.revision = revision;
  }

  public BlamePoint(@NotNull FileLocation location, @NotNull FileRevision revision) { this(new BlameTarget(location), revision); }
  @NotNull public BlameTarget getTarget() { return target; }
  @NotNull public FileLocation getLocation() { return target.getFile(); }
  @NotNull public FileRevision getRevision() { return revision; }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof BlamePoint other && other.target.equals(target) && other.revision.equals(revision);
  }

  @Override public int hashCode() { return Objects.hash(target, revision); }
  @Override public String toString() { return target.getFile() + "@" + revision; }
}
