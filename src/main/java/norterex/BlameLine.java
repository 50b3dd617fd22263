package norterex;

/**
 * A line number within one blamed source revision and path.
 */
record BlameLine(BlameSourceKey sourceKey, int line) {
	public BlameSourceKey getSourceKey() { return sourceKey; }
	public int getLine() { return line; }
}
