package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Size hints the project's layouts honour.
 */
public final class LayoutHints {

  private static final String MINIMUM_SIZE = "norterex.minimumSize";

  private LayoutHints() {
  }

  public static void setMinimumSize(@NotNull Control control, @NotNull Point size) { control.setData(MINIMUM_SIZE, size); }
  @Nullable public static Point getMinimumSize(@NotNull Control control) { return (Point)control.getData(MINIMUM_SIZE); }

  @NotNull
  public static Point computeSize(@NotNull Control control, int wHint, int hHint, boolean flush) {
    Point size = control.computeSize(wHint, hHint, flush);
    Point minimum = getMinimumSize(control);
    return minimum == null ? size : new Point(Math.max(size.x, minimum.x), Math.max(size.y, minimum.y));
  }
}
