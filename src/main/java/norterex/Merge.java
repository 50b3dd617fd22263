/*
 * A ref spec of source, destination and force flag; the component names double as its accessors.
 */
package norterex;

public record Merge(String getSource, String getDestination, boolean isForce) implements RefSpec {
  public static Merge spec(String source, String destination, boolean force) {
    return new Merge(source, destination, force);
  }
}
