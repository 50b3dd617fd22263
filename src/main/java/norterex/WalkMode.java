/*
 * Whether a walk covers only the given path or also everything beneath it.
 */
package norterex;

public enum WalkMode {
    SELF, RECURSIVE
}
