package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Told when the user asks a view to go to something it shows (e.g. a line's revision).
 */
public interface NavigationListener {
  void navigate(@NotNull Object target);
}
