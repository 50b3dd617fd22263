package norterex;

import java.util.function.Supplier;

import org.eclipse.jgit.lib.Config;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The theme in use: dark when the system is dark, unless a repository's config sets "norterex.theme" (light, dark).
 */
public final class ThemeSupport {

  private static final ThemeSupport INSTANCE = new ThemeSupport();

  private volatile ColorTheme current;

  private ThemeSupport() {
  }

  @NotNull public static ThemeSupport getInstance() { return INSTANCE; }

  @NotNull
  public Supplier<ColorTheme> getCurrentTheme() {
    return () -> {
      if (current == null) {
        current = Display.isSystemDarkTheme() ? ColorTheme.DARK : ColorTheme.LIGHT;
      }
      return current;
    };
  }

  public void applyConfig(@NotNull Config config) {
    String name = config.getString("norterex", null, "theme");
    if (name != null) {
      current = "dark".equalsIgnoreCase(name) ? ColorTheme.DARK : ColorTheme.LIGHT;
    }
  }

  @NotNull public ViewResources.Factory getImageProvider() { return ViewResources::new; }
}
