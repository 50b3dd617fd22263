/*
 * One log row: a commit, the file's path there, and display details.
 */
package norterex;

public record LogEntry(Commit commit, String path, BlameDetails details) {
  public Commit getCommit() { return commit; }
  public String getPath() { return path; }
  public BlameDetails getDetails() { return details; }
}
