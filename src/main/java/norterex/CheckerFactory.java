/*
 * Builds a Checker over the given snapshot and keeps no state of its own.
 */
package norterex;

public final class CheckerFactory {
  public static Checker create(Snapshot snapshot) {
    return new Checker(snapshot);
  }
}
