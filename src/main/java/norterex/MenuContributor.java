/*
 * Lets a component add menu entries for a raw list of lines.
 */
package norterex;

import java.util.List;

public interface MenuContributor {
  void contribute(ActionContainer menu, List lines);
}
