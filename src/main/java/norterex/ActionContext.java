package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What an action runs in: the window it reports to.
 */
public interface ActionContext {
  @NotNull
  ParentWindow getWindow();
}
