/*
 * Pairs a file revision with a table that maps line numbers to indexes.
 */
package norterex;

public record RevisionContent(FileRevision revision, int[] lines) {
  public FileRevision getRevision() { return revision; }

  public int getLineIndex(LinePosition position) {
    return position.line() >= 0 && position.line() < lines.length ? lines[position.line()] : -1;
  }
}
