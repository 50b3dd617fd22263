package norterex;

/**
 * An origin candidate: lines [start, end) of a file at the parent revision matching the blamed block [sourceStart,
 * sourceEnd); line: the selected line's origin, exact when it is equal there.
 */
public record BlameOrigin(FileLocation location, FileRevision revision, int start, int end, int line, int matched,
                          int score, boolean exact, Revision source, String sourcePath, int sourceStart, int sourceEnd)
  implements Origin {
  /**
   * Same value as the location component.
   */
  public FileLocation getLocation() {
    return location;
  }
}
