/*
 * An SWT Layout that places controls in a grid of declared rows and columns, each track stored as
 * a kind: 0 to fit its content, 4 for a fixed gap, or FILL to stretch. The place methods register
 * controls and record column, row, spans and alignments in a per-control cell array. During
 * layout, sizes takes each track's extent from visible single-span controls and shrinks the fixed
 * tracks when fill tracks exist and the fixed ones exceed a third of the space. It then splits the
 * remainder evenly across the fill tracks. Each control finally gets bounds aligned inside its
 * spanned area.
 */
package norterex;

import java.util.*;
import java.util.List;

import org.eclipse.swt.graphics.*;
import org.eclipse.swt.widgets.*;

public class GridBuilder extends Layout {

  /**
   * Marker kind for a stretching track; any non-negative kind is that track's minimum size.
   */
  private static final int FILL = -1;

  private final List<Integer> columns = new ArrayList<>();
  private final List<Integer> rows = new ArrayList<>();
  /**
   * Per control this holds column, row, column span, row span and the horizontal and vertical
   * alignment ordinals; sizes indexes it by axis, so the span is at axis + 2.
   */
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
    // Placing a control again overwrites its earlier cell, since the map is keyed by control.
    cells.put(control, new int[]{column, row, columnSpan, rowSpan, horizontal.ordinal(), vertical.ordinal()});
  }

  /** Fill rows (columns) share what the others, fitted to their controls but at most a third, leave. */
  private int[] sizes(List<Integer> kinds, int axis, int available, boolean flush) {
    // Starts from each kind's minimum, with FILL counting as 0, then widens each track to its
    // largest visible single-span control; spanning controls do not affect sizes.
    int[] sizes = kinds.stream().mapToInt(k -> Math.max(k, 0)).toArray();
    cells.forEach((control, cell) -> {
      if (!control.isDisposed() && control.getVisible() && cell[axis + 2] == 1 && cell[axis] < sizes.length) {
        Point size = LayoutHints.computeSize(control, -1, -1, flush);
        sizes[cell[axis]] = Math.max(sizes[cell[axis]], axis == 0 ? size.x : size.y);
      }
    });
    if (available >= 0) {
      long fills = kinds.stream().filter(k -> k == FILL).count();
      int fixed = 0;
      for (int i = 0; i < sizes.length; i++) {
        fixed += kinds.get(i) == FILL ? 0 : sizes[i];
      }
      // Example: available 300, fixed 150 and one fill track. Since 150 > 100, scale = 300 / 3.0 /
      // 150 ≈ 0.667, so the fixed tracks shrink to about 100 and leave about 200 for filling.
      double scale = fills > 0 && fixed > available / 3 ? available / 3.0 / fixed : 1;
      for (int i = 0; i < sizes.length; i++) {
        // Assigns the scaled fixed size, or 0 for a fill track, and subtracts it from available in
        // a single expression.
        available -= sizes[i] = kinds.get(i) == FILL ? 0 : (int)(sizes[i] * scale);
      }
      for (int i = 0; i < sizes.length; i++) {
        // Integer division leaves up to fills-1 units unused, and a negative leftover clamps to 0.
        // With no fill tracks this branch never divides.
        sizes[i] = kinds.get(i) == FILL ? (int)Math.max(0, available / fills) : sizes[i];
      }
    }
    return sizes;
  }

  /**
   * Both bounds are clamped to the array, so a span past the last track sums only the existing
   * tracks.
   */
  private static int sum(int[] values, int from, int to) {
    return Arrays.stream(values, Math.min(from, values.length), Math.min(to, values.length)).sum();
  }

  @Override
  protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
    // With available -1 nothing is scaled, so the preferred size is the sum of fitted tracks, and
    // the width and height hints are ignored.
    return new Point(sum(sizes(columns, 0, -1, flushCache), 0, columns.size()), sum(sizes(rows, 1, -1, flushCache), 0, rows.size()));
  }

  @Override
  protected void layout(Composite composite, boolean flushCache) {
    Rectangle area = composite.getClientArea();
    int[] widths = sizes(columns, 0, area.width, flushCache);
    int[] heights = sizes(rows, 1, area.height, flushCache);
    cells.forEach((control, cell) -> {
      if (!control.isDisposed()) {
        Point size = control.computeSize(-1, -1, flushCache);
        // The start is the sum of the widths before the cell's column; the space is the total
        // width of its spanned columns.
        int[] x = align(cell[4], area.x + sum(widths, 0, cell[0]), sum(widths, cell[0], cell[0] + cell[2]), size.x);
        int[] y = align(cell[5], area.y + sum(heights, 0, cell[1]), sum(heights, cell[1], cell[1] + cell[3]), size.y);
        control.setBounds(x[0], y[0], x[1], y[1]);
      }
    });
  }

  private static int[] align(int alignment, int start, int space, int size) {
    size = alignment == Alignment.FILL.ordinal() ? space : Math.min(size, space);
    // The ordinal acts as a position factor: (space - size) * ordinal / 2. For example, with space
    // 100 and size 40, ordinal 1 gives offset 30. FILL sets size equal to space, so its offset is
    // 0.
    return new int[]{start + (space - size) * alignment / 2, size};
  }
}
