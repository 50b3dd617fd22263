/*
 * Wraps a single int line number as a value record.
 */
package norterex;

public record LinePosition(int line) {
}
