/*
 * Pairs a file path with a walk mode.
 */
package norterex;

public record PathMode(FilePath path, WalkMode mode) {
}
