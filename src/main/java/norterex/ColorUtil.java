package norterex;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ColorUtil {

  @Nullable
  public static final Color DEFAULT = null;

  private ColorUtil() {
  }

  @NotNull
  public static Color scale(@NotNull Color color, double factor) {
    return new Color(channel(color.getRed() * factor), channel(color.getGreen() * factor), channel(color.getBlue() * factor));
  }

  @NotNull
  public static Color blend(@NotNull Color a, @NotNull Color b, double weight) {
    return new Color(channel(a.getRed() * weight + b.getRed() * (1 - weight)),
      channel(a.getGreen() * weight + b.getGreen() * (1 - weight)), channel(a.getBlue() * weight + b.getBlue() * (1 - weight)));
  }

  private static int channel(double value) {
    return (int)Math.max(0, Math.min(255, Math.round(value)));
  }
}
