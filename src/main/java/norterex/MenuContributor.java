package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the actions for the chosen lines of a view to its (context) menu.
 */
public interface MenuContributor {
  void contribute(@NotNull ActionContainer menu, @NotNull List lines);
}
