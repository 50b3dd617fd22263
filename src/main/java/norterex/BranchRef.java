/*
 * Immutable wrapper around a full ref name.
 */
package norterex;

import lombok.Value;

@Value
public class BranchRef {
  String name;

  /**
   * "refs/heads/main" gives "main"; any other name is returned unchanged.
   */
  public String getShortName() { return name.startsWith("refs/heads/") ? name.substring("refs/heads/".length()) : name; }
  @Override public String toString() { return name; }
}
