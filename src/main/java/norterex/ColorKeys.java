/*
 * Named highlight colours, each holding one 0xRRGGBB value for light themes and one for dark;
 * getRgb(true) returns the dark one.
 */
package norterex;

public enum ColorKeys {
  LAST_REVISION(0xFFE2A0, 0x6E5A1E),
  SELECTED_REVISION(0xBEDCFF, 0x2D507D),
  ACTIVE_REVISION(0xC8F0C8, 0x2D5F37);

  private final int light;
  private final int dark;

  ColorKeys(int light, int dark) {
    this.light = light;
    this.dark = dark;
  }

  public int getRgb(boolean darkTheme) { return darkTheme ? dark : light; }
}
