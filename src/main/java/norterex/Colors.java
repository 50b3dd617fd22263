package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class Colors {

  private Colors() {
  }

  @NotNull
  public static Color get(@NotNull ColorKeys key, @NotNull Control control) {
    return new Color(control.getDisplay(), key.getRgb(ThemeSupport.getInstance().getCurrentTheme().get().isDark()));
  }
}
