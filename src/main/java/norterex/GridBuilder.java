package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * A grid built row by row and column by column; controls are placed at (column, row). Fill rows/columns share the
 * space the others leave (those take at most a third), gap ones are 4 pixels, the others fit their controls.
 */
public class GridBuilder extends Layout {

  private static final int FILL = -1;

  private final List<Integer> columns = new ArrayList<>();
  private final List<Integer> rows = new ArrayList<>();
  private final Map<Control, int[]> cells = new HashMap<>();

  public static GridBuilder create(Composite composite) {
    GridBuilder builder = new GridBuilder();
    composite.setLayout(builder);
    return builder;
  }

  private static int add(List<Integer> list, int kind) {
    list.add(kind);
    return list.size() - 1;
  }

  public int addRow() { return add(rows, 0); }
  public int addHeaderRow() { return add(rows, 0); }
  public int addCompactRow() { return add(rows, 0); }
  public int addFillRow() { return add(rows, FILL); }
  public int addGapRow() { return add(rows, 4); }
  public int addColumn() { return add(columns, 0); }
  public int addToolbarColumn() { return add(columns, 0); }
  public int addRightColumn() { return add(columns, 0); }
  public int addFillColumn() { return add(columns, FILL); }
  public int addGapColumn() { return add(columns, 4); }

  public void place(Control control, int column, int row) {
    placeSpanningAligned(control, column, row, 1, 1, Alignment.FILL, Alignment.FILL);
  }

  public void placeAligned(Control control, int column, int row, Alignment horizontal, Alignment vertical) {
    placeSpanningAligned(control, column, row, 1, 1, horizontal, vertical);
  }

  public void placeSpanning(Control control, int column, int row, int columnSpan, int rowSpan) {
    placeSpanningAligned(control, column, row, columnSpan, rowSpan, Alignment.FILL, Alignment.FILL);
  }

  public void placeSpanningAligned(Control control, int column, int row, int columnSpan, int rowSpan,
                                   Alignment horizontal, Alignment vertical) {
    cells.put(control, new int[]{column, row, columnSpan, rowSpan, horizontal.ordinal(), vertical.ordinal()});
  }

  private int[] sizes(List<Integer> kinds, int axis, int available, boolean flush) {
    int[] sizes = kinds.stream().mapToInt(k -> Math.max(k, 0)).toArray();
    cells.forEach((control, cell) -> {
      if (!control.isDisposed() && control.getVisible() && cell[axis + 2] == 1 && cell[axis] < sizes.length) {
        Point size = LayoutHints.computeSize(control, -1, -1, flush);
        sizes[cell[axis]] = Math.max(sizes[cell[axis]], axis == 0 ? size.x : size.y);
      }
    });
    int fills = (int)kinds.stream().filter(k -> k == FILL).count();
    int fixed = 0;
    for (int i = 0; i < sizes.length; i++) fixed += kinds.get(i) == FILL ? 0 : sizes[i];
    double scale = available >= 0 && fills > 0 && fixed > available / 3 ? available / 3.0 / fixed : 1;
    int left = available;
    for (int i = 0; i < sizes.length; i++) {
      sizes[i] = kinds.get(i) == FILL ? sizes[i] : (int)(sizes[i] * scale);
      left -= kinds.get(i) == FILL ? 0 : sizes[i];
    }
    for (int i = 0; i < sizes.length && available >= 0; i++) {
      sizes[i] = kinds.get(i) == FILL ? Math.max(0, left / fills) : sizes[i];
    }
    return sizes;
  }

  private static int sum(int[] values, int from, int to) {
    int sum = 0;
    for (int i = from; i < to && i < values.length; i++) sum += values[i];
    return sum;
  }

  @Override
  protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
    int[] widths = sizes(columns, 0, -1, flushCache);
    int[] heights = sizes(rows, 1, -1, flushCache);
    return new Point(sum(widths, 0, widths.length), sum(heights, 0, heights.length));
  }

  @Override
  protected void layout(Composite composite, boolean flushCache) {
    Rectangle area = composite.getClientArea();
    int[] widths = sizes(columns, 0, area.width, flushCache);
    int[] heights = sizes(rows, 1, area.height, flushCache);
    cells.forEach((control, cell) -> {
      if (!control.isDisposed()) {
        Point size = control.computeSize(-1, -1, flushCache);
        int[] x = align(cell[4], area.x + sum(widths, 0, cell[0]), sum(widths, cell[0], cell[0] + cell[2]), size.x);
        int[] y = align(cell[5], area.y + sum(heights, 0, cell[1]), sum(heights, cell[1], cell[1] + cell[3]), size.y);
        control.setBounds(x[0], y[0], x[1], y[1]);
      }
    });
  }

  private static int[] align(int alignment, int start, int space, int size) {
    size = Math.min(size, space);
    return switch (Alignment.values()[alignment]) {
      case FILL -> new int[]{start, space};
      case BEGIN -> new int[]{start, size};
      case CENTER -> new int[]{start + (space - size) / 2, size};
      case END -> new int[]{start + space - size, size};
    };
  }
}
