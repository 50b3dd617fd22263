/*
 * Pairs a file revision with its log entry; getInfo returns the entry.
 */
package norterex;

public record RefEntry(FileRevision revision, LogEntry info) {
	public LogEntry getInfo() { return info; }
}
