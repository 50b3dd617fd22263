/*
 * Blends and darkens SWT colours, always returning new Color objects.
 */
package norterex;

import org.eclipse.swt.graphics.Color;

public final class ColorUtil {

  public static final Color DEFAULT = null;

  private ColorUtil() {
  }

  public static Color scale(Color color, double factor) { return blend(color, new Color(0, 0, 0), factor); }

  /**
   * Weight 1 keeps a's channels and weight 0 keeps b's; scale uses black as b, so factor 0.5 turns
   * (200,100,50) into (100,50,25).
   */
  public static Color blend(Color a, Color b, double weight) {
    return new Color(channel(a.getRed() * weight + b.getRed() * (1 - weight)),
      channel(a.getGreen() * weight + b.getGreen() * (1 - weight)), channel(a.getBlue() * weight + b.getBlue() * (1 - weight)));
  }

  /**
   * Rounds and clamps each channel into 0..255.
   */
  private static int channel(double value) { return (int)Math.max(0, Math.min(255, Math.round(value))); }
}
