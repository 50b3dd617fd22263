package norterex;

import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;

/**
 * Named colours with their light and dark forms.
 */
public enum ColorKeys {
  LAST_REVISION(new RGB(255, 226, 160), new RGB(110, 90, 30)),
  SELECTED_REVISION(new RGB(190, 220, 255), new RGB(45, 80, 125)),
  ACTIVE_REVISION(new RGB(200, 240, 200), new RGB(45, 95, 55));

  private final RGB light;
  private final RGB dark;

  ColorKeys(RGB light, RGB dark) {
    this.light = light;
    this.dark = dark;
  }

  @NotNull public RGB getRgb(boolean darkTheme) { return darkTheme ? dark : light; }
}
