/*
 * Light and dark palettes of six 0xRRGGBB values, read by position: blame, origin, log,
 * background, foreground and selection.
 */
package norterex;

import org.eclipse.swt.graphics.Color;

public enum ColorTheme {
  LIGHT(false, 0xFFF4D6, 0xDEF0FF, 0xE4F5E4, 0xFFFFFF, 0x282828, 0x3366CC),
  DARK(true, 0x5C4E28, 0x284664, 0x2C5434, 0x2B2B2B, 0xDCDCDC, 0x264F78);

  private final boolean dark;
  private final int[] colors;

  ColorTheme(boolean dark, int... colors) {
    this.dark = dark;
    this.colors = colors;
  }

  /**
   * Splits 0xRRGGBB into channels, so 0x3366CC gives red 0x33, green 0x66, blue 0xCC; each getter
   * builds a new Color on every call.
   */
  static Color color(int rgb) { return new Color(rgb >> 16, rgb >> 8 & 0xFF, rgb & 0xFF); }

  public boolean isDark() { return dark; }
  public Color getBlameColor() { return color(colors[0]); }
  public Color getOriginColor() { return color(colors[1]); }
  public Color getLogColor() { return color(colors[2]); }
  public Color getBackground() { return color(colors[3]); }
  public Color getForeground() { return color(colors[4]); }
  public Color getSelection() { return color(colors[5]); }
}
