/*
 * Modes that decide which history entry is kept when entries share a blame line.
 */
package norterex;

public enum AgeFilter {
	olderEqual, younger, all
}
