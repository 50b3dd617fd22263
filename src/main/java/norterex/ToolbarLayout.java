/*
 * Holds the ordered toolbar entries: action keys as strings and Separator records. getEntries
 * exposes the live list, not a copy.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public final class ToolbarLayout {
  public record Separator(boolean visible) {
  }

  private final List<Object> entries = new ArrayList<>();

  public void add(String actionKey) {
    entries.add(actionKey);
  }

  public void addSeparator(boolean visible) {
    entries.add(new Separator(visible));
  }

  public List<Object> getEntries() {
    return entries;
  }
}
