/*
 * Lets long-running work poll whether it should stop.
 */
package norterex;

@FunctionalInterface
public interface Cancel {
  boolean isCancelled();
}
