/*
 * Resolves a colour key against the current theme's dark flag and returns a new SWT Color.
 */
package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;

public final class Colors {

  private Colors() {
  }

  public static Color get(ColorKeys key, Control control) {
    return ColorTheme.color(key.getRgb(ThemeSupport.getInstance().getCurrentTheme().get().isDark()));
  }
}
