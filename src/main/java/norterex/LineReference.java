/*
 * Ties a log entry to a line position and revision content, with getter-style accessors.
 */
package norterex;

public record LineReference(LogEntry entry, LinePosition position, RevisionContent content) {
  public LogEntry getEntry() { return entry; }
  public LinePosition getPosition() { return position; }
  public RevisionContent getContent() { return content; }
}
