/*
 * Lets a control carry a minimum size in its data, and widens computed sizes to it.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

public final class LayoutHints {

  private LayoutHints() {
  }

  public static void setMinimumSize(Control control, Point size) { control.setData("minimumSize", size); }

  public static Point computeSize(Control control, int wHint, int hHint, boolean flush) {
    Point size = control.computeSize(wHint, hHint, flush);
    Point minimum = (Point)control.getData("minimumSize");
    // Each axis takes the larger value: a computed 80x20 with a minimum of 100x10 gives 100x20.
    return minimum == null ? size : new Point(Math.max(size.x, minimum.x), Math.max(size.y, minimum.y));
  }
}
