package norterex;

import lombok.*;

/**
 * Immutable pair of a blame target and a file revision; toString gives file@revision.
 */
@Value
@AllArgsConstructor
public class BlamePoint {
  BlameTarget target;
  FileRevision revision;

  public BlamePoint(FileLocation location, FileRevision revision) { this(new BlameTarget(location), revision); }
  public FileLocation getLocation() { return target.getFile(); }
  /**
   * BlameUpdater builds its repeat-check key from this string.
   */
  @Override public String toString() { return target.getFile() + "@" + revision; }
}
