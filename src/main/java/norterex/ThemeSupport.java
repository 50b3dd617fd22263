/*
 * Holds the process-wide color theme. The supplier picks dark or light from the system setting on
 * first use, unless applyConfig has already set the theme from the norterex.theme config value.
 * Any value other than dark (in any case) chooses light, and an absent value leaves the theme
 * unchanged. The field is volatile so a theme set on one thread is seen by others.
 */
package norterex;

import java.util.function.Supplier;

import org.eclipse.jgit.lib.Config;
import org.eclipse.swt.widgets.Display;

public final class ThemeSupport {

  private static final ThemeSupport INSTANCE = new ThemeSupport();

  private volatile ColorTheme current;

  private ThemeSupport() {
  }

  public static ThemeSupport getInstance() { return INSTANCE; }

  public Supplier<ColorTheme> getCurrentTheme() {
    return () -> {
      if (current == null) {
        current = Display.isSystemDarkTheme() ? ColorTheme.DARK : ColorTheme.LIGHT;
      }
      return current;
    };
  }

  public void applyConfig(Config config) {
    String name = config.getString("norterex", null, "theme");
    if (name != null) {
      current = "dark".equalsIgnoreCase(name) ? ColorTheme.DARK : ColorTheme.LIGHT;
    }
  }

  /**
   * Each factory call constructs new ViewResources.
   */
  public ViewResources.Factory getImageProvider() { return ViewResources::new; }
}
