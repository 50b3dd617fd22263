package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Where a view is placed; it lays the view out again when the view's controls were shown or hidden.
 */
public interface ViewHost {
  void relayout(@NotNull ActionView view);
}
