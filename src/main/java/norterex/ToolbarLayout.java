package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The order of a toolbar's items: action keys and separators.
 */
public final class ToolbarLayout {
  /**
   * Entry for a separator; {@code visible} tells a drawn line from a gap.
   */
  public record Separator(boolean visible) {
  }

  private final List<Object> entries = new ArrayList<>();

  public void add(@NotNull String actionKey) {
    entries.add(actionKey);
  }

  public void addSeparator(boolean visible) {
    entries.add(new Separator(visible));
  }

  @NotNull
  public List<Object> getEntries() {
    return entries;
  }
}
