/*
 * Derives view colors from the theme supplied at each call, so a theme switch shows on the next
 * lookup. Inactive backgrounds are blended halfway toward the theme background. The blame and
 * origin foregrounds blend the theme foreground and background with factor 0.6, while the log
 * foreground is the plain theme foreground.
 */
package norterex;

import java.util.function.Supplier;

import org.eclipse.swt.graphics.Color;

public final class ThemeColors {

  private final Supplier<ColorTheme> theme;

  private ThemeColors(Supplier<ColorTheme> theme) { this.theme = theme; }
  public static ThemeColors create(Supplier<ColorTheme> theme) { return new ThemeColors(theme); }

  private Color background(Color color, boolean active) {
    return active ? color : ColorUtil.blend(color, theme.get().getBackground(), 0.5);
  }

  public Color getBlameBackground(boolean active) { return background(theme.get().getBlameColor(), active); }
  public Color getOriginBackground(boolean active) { return background(theme.get().getOriginColor(), active); }
  public Color getLogBackground(boolean active) { return background(theme.get().getLogColor(), active); }
  public Color getBlameForeground() { return ColorUtil.blend(theme.get().getForeground(), theme.get().getBackground(), 0.6); }
  public Color getOriginForeground() { return getBlameForeground(); }
  public Color getLogForeground() { return theme.get().getForeground(); }
  public Color getSelectionBackground() { return theme.get().getSelection(); }
  /**
   * Selection text is white in every theme, and a new Color object is made on each call.
   */
  public Color getSelectionForeground() { return new Color(255, 255, 255); }
}
