/*
 * Paints a vertically scrolling list of rows on a canvas and turns mouse and key input into
 * selection, leaving row painting and item binding to subclasses. The scroll bar's selection is
 * the top visible row, which painting, hit testing and reveal all read. SWT.Selection fires when a
 * row is picked, and Enter or a double click fires SWT.DefaultSelection.
 */
package norterex;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public abstract class ListTable extends Canvas
{
	protected ListTable (Composite parent, int style)
	{
		super (parent, style | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		final GC gc = new GC (this);
		// Row height is the font height plus 4 pixels, measured once with a temporary GC.
		rowHeight = gc.getFontMetrics ().getHeight () + 4;
		gc.dispose ();
		colors = new ListColors (getDisplay ());

		addListener (SWT.Paint, e -> {
			e.gc.setBackground (colors.background);
			e.gc.fillRectangle (getClientArea ());
			final int top = getTopIndex ();
			// Paints one row past the visible count so a partial bottom row shows, with both ends
			// clamped: 10 items, top 8 and 5 visible rows gives rows 8 to 9.
			paintRows (items.subList (Math.min (top, items.size ()), Math.min (items.size (), top + getVisibleRows () + 1)),
			           selection, getClientArea ().width, top, rowHeight, isFocusControl (), colors, e.gc, e);
		});
		addListener (SWT.Resize, e -> updateScrollBar ());
		getVerticalBar ().addListener (SWT.Selection, e -> redraw ());
		addListener (SWT.MouseDown, e -> {
			// The row under the pointer is the top index plus y divided by row height; clicks past
			// the last item do nothing.
			final int row = getTopIndex () + e.y / rowHeight;
			if (row < items.size ())
				selectRow (row);
		});
		addListener (SWT.MouseDoubleClick, e -> {
			if (getTopIndex () + e.y / rowHeight < items.size ())
				notifyListeners (SWT.DefaultSelection, new Event ());
		});
		addListener (SWT.KeyDown, e -> {
			if (e.keyCode == SWT.CR)
				notifyListeners (SWT.DefaultSelection, new Event ());
			else if (e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN)
				moveSelection (e.keyCode == SWT.ARROW_UP ? -1 : 1);
			else if (e.keyCode == 'a' && (e.stateMask & SWT.MOD1) != 0 && canSelectAll ())
			{
				selection.addAll (items);
				redraw ();
			}
		});
	}

	public void setItems (List<?> elements, boolean keepSelection, Object topElement)
	{
		items.clear ();
		items.addAll (elements);
		indices.clear ();
		pointer.set (-1);
		for (int i = 0; i < items.size (); i++)
		{
			indices.put (items.get (i), i);
			bindItem (items.get (i), i, indices, pointer);
		}
		// With keepSelection false, retaining against an empty list clears the selection.
		selection.retainAll (keepSelection ? items : List.of ());
		updateScrollBar ();
		getVerticalBar ().setSelection (Math.max (0, indices.indexOf (topElement)));
		redraw ();
	}

	public void select (boolean reveal, Object element)
	{
		final int row = indices.indexOf (element);
		if (row < 0)
			return;
		selection.clear ();
		selection.add (element);
		pointer.set (row);
		final int top = getTopIndex ();
		// An off-screen row is scrolled to the top if it is above, or to the bottom if below: with
		// 5 visible rows, row 12 gives top index 8.
		if (reveal && (row < top || row >= top + getVisibleRows ()))
			getVerticalBar ().setSelection (row < top ? row : row - getVisibleRows () + 1);
		redraw ();
	}

	public Object getSelectedElement ()
	{
		return selection.isEmpty () ? null : selection.iterator ().next ();
	}

	public void moveSelection (int delta)
	{
		if (!items.isEmpty ())
			selectRow (Math.max (0, Math.min (items.size () - 1, pointer.get () + delta)));
	}

	protected abstract boolean canSelectAll ();

	protected abstract void paintRows (List<?> objects, Set<?> selection, int width, int topIndex, int rowHeight, boolean focusPainted, ListColors colorScheme, GC gc, Event event);

	protected abstract void bindItem (Object object, int index, RowIndices indices, RowPointer pointer);

	private void selectRow (int row)
	{
		select (true, items.get (row));
		notifyListeners (SWT.Selection, new Event ());
	}

	private int getTopIndex ()
	{
		return getVerticalBar ().getSelection ();
	}

	private int getVisibleRows ()
	{
		return Math.max (1, getClientArea ().height / rowHeight);
	}

	private void updateScrollBar ()
	{
		// The maximum is at least 1 so an empty list still has a valid range; thumb and page step
		// equal the visible rows.
		getVerticalBar ().setValues (getTopIndex (), 0, Math.max (1, items.size ()), getVisibleRows (), 1, getVisibleRows ());
	}

	private final int rowHeight;
	private final ListColors colors;
	private final List<Object> items = new ArrayList<> ();
	private final Set<Object> selection = new LinkedHashSet<> ();
	private final RowIndices indices = new RowIndices ();
	private final RowPointer pointer = new RowPointer ();
}
