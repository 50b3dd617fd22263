/*
 * Callback that adds actions to a context menu for one selected log entry.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface NavigationMenuContributor {
  void contribute(@NotNull ActionContainer menu, @NotNull LogEntry entry);
}
