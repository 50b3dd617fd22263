/*
 * Value object holding a revision name, with a shared HEAD constant. toString returns the bare
 * name instead of a field listing.
 */
package norterex;

import lombok.Value;

@Value
public class Revision {
  public static final Revision HEAD = new Revision("HEAD");

  String name;

  @Override public String toString() { return name; }
}
