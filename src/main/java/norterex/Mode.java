/*
 * Two-value switch, off and on, with lower-case constant names.
 */
package norterex;

public enum Mode {
  off, on
}
