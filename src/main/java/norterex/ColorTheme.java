package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.jetbrains.annotations.NotNull;

/**
 * The colours of the views in a light or dark look.
 */
public enum ColorTheme {
  LIGHT(false, new RGB(255, 244, 214), new RGB(222, 240, 255), new RGB(228, 245, 228), new RGB(255, 255, 255),
    new RGB(40, 40, 40), new RGB(51, 102, 204)),
  DARK(true, new RGB(92, 78, 40), new RGB(40, 70, 100), new RGB(44, 84, 52), new RGB(43, 43, 43),
    new RGB(220, 220, 220), new RGB(38, 79, 120));

  private final boolean dark;
  private final RGB blame;
  private final RGB origin;
  private final RGB log;
  private final RGB background;
  private final RGB foreground;
  private final RGB selection;

  ColorTheme(boolean dark, RGB blame, RGB origin, RGB log, RGB background, RGB foreground, RGB selection) {
    this.dark = dark;
    this.blame = blame;
    this.origin = origin;
    this.log = log;
    this.background = background;
    this.foreground = foreground;
    this.selection = selection;
  }

  public boolean isDark() { return dark; }
  @NotNull public Color getBlameColor() { return new Color(blame); }
  @NotNull public Color getOriginColor() { return new Color(origin); }
  @NotNull public Color getLogColor() { return new Color(log); }
  @NotNull public Color getBackground() { return new Color(background); }
  @NotNull public Color getForeground() { return new Color(foreground); }
  @NotNull public Color getSelection() { return new Color(selection); }
}
