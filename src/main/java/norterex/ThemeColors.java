package norterex;

import java.util.function.Supplier;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

/**
 * The view colours derived from the current theme; an inactive background is a paler form of the active one.
 */
public final class ThemeColors {

  private final Supplier<ColorTheme> theme;

  private ThemeColors(@NotNull Supplier<ColorTheme> theme) {
    this.theme = theme;
  }

  @NotNull public static ThemeColors create(@NotNull Supplier<ColorTheme> theme) { return new ThemeColors(theme); }

  private Color background(Color color, boolean active) {
    return active ? color : ColorUtil.blend(color, theme.get().getBackground(), 0.5);
  }

  @NotNull public Color getBlameBackground(boolean active) { return background(theme.get().getBlameColor(), active); }
  @NotNull public Color getOriginBackground(boolean active) { return background(theme.get().getOriginColor(), active); }
  @NotNull public Color getLogBackground(boolean active) { return background(theme.get().getLogColor(), active); }

  @NotNull
  public Color getBlameForeground() {
    return ColorUtil.blend(theme.get().getForeground(), theme.get().getBackground(), 0.6);
  }

  @NotNull public Color getOriginForeground() { return getBlameForeground(); }
  @NotNull public Color getLogForeground() { return theme.get().getForeground(); }
  @NotNull public Color getSelectionBackground() { return theme.get().getSelection(); }
  @NotNull public Color getSelectionForeground() { return new Color(255, 255, 255); }
}
