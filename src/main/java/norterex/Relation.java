/*
 * How a branch stands against another: same, ahead, behind or diverged.
 */
package norterex;

public enum Relation {
  equal, ahead, behind, diverged
}
