package norterex;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An owner-drawn list of elements; subclasses paint the visible rows. Sends SWT.Selection when the user selects
 * a row and SWT.DefaultSelection on Enter or a double click.
 */
public abstract class ListTable extends Canvas
{
	// construction
	protected ListTable (Composite parent, int style)
	{
		super (parent, style | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);

		final GC gc = new GC (this);
		rowHeight = gc.getFontMetrics ().getHeight () + 4;
		gc.dispose ();
		colors = ListColors.of (getDisplay ());

		addListener (SWT.Paint, this::paint);
		addListener (SWT.Resize, e -> updateScrollBar ());
		getVerticalBar ().addListener (SWT.Selection, e -> redraw ());
		addListener (SWT.MouseDown, e -> {
			final int row = getTopIndex () + e.y / rowHeight;
			if (row < items.size ())
				selectRow (row);
		});
		addListener (SWT.MouseDoubleClick, e -> {
			if (!selection.isEmpty ())
				notifyListeners (SWT.DefaultSelection, new Event ());
		});
		addListener (SWT.KeyDown, e -> {
			if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)
				notifyListeners (SWT.DefaultSelection, new Event ());
			else if (e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN)
				moveSelection (e.keyCode == SWT.ARROW_UP ? -1 : 1);
			else if (e.keyCode == 'a' && (e.stateMask & SWT.MOD1) != 0 && canSelectAll ())
			{
				selection.clear ();
				selection.addAll (items);
				redraw ();
			}
		});
		addListener (SWT.Traverse, e -> e.doit = e.detail != SWT.TRAVERSE_RETURN);
	}

	// public API
	/**
	 * Shows the given elements.
	 *
	 * @param keepSelection whether selected elements which are still shown stay selected
	 * @param topElement the element to scroll to, or null for the first
	 */
	public void setItems (@NotNull List<?> elements, boolean keepSelection, @Nullable Object topElement)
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

		if (keepSelection)
			selection.retainAll (new LinkedHashSet<> (items));
		else
			selection.clear ();

		updateScrollBar ();
		getVerticalBar ().setSelection (Math.max (0, indices.indexOf (topElement)));
		redraw ();
	}

	@NotNull
	public List<?> getItems ()
	{
		return items;
	}

	/**
	 * Selects the element alone.
	 *
	 * @param reveal whether to scroll the element into view
	 */
	public void select (boolean reveal, @NotNull Object element)
	{
		final int row = indices.indexOf (element);
		if (row < 0)
			return;

		selection.clear ();
		selection.add (element);
		pointer.set (row);
		if (reveal)
			reveal (row);
		redraw ();
	}

	@Nullable
	public Object getSelectedElement ()
	{
		return selection.isEmpty () ? null : selection.iterator ().next ();
	}

	/**
	 * Selects the row delta rows below (or above) the focused one.
	 */
	public void moveSelection (int delta)
	{
		if (items.isEmpty ())
			return;

		selectRow (Math.max (0, Math.min (items.size () - 1, pointer.get () + delta)));
	}

	@Override
	public Point computeSize (int wHint, int hHint, boolean changed)
	{
		return new Point (wHint != SWT.DEFAULT ? wHint : 400, hHint != SWT.DEFAULT ? hHint : rowHeight * 12);
	}

	// internal API
	protected abstract boolean canSelectAll ();

	protected abstract void paintRows (List<?> objects, Set<?> selection, int width, int topIndex, int rowHeight, boolean focusPainted, ListColors colorScheme, GC gc, Event event);

	/**
	 * Called for each element when the elements are set; may register further keys in the indices or move the
	 * pointer to the row to focus.
	 */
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

	private void reveal (int row)
	{
		final int top = getTopIndex ();
		if (row < top)
			getVerticalBar ().setSelection (row);
		else if (row >= top + getVisibleRows ())
			getVerticalBar ().setSelection (row - getVisibleRows () + 1);
	}

	private void updateScrollBar ()
	{
		final ScrollBar bar = getVerticalBar ();
		bar.setValues (bar.getSelection (), 0, Math.max (1, items.size ()), getVisibleRows (), 1, getVisibleRows ());
	}

	private void paint (Event event)
	{
		final Rectangle area = getClientArea ();
		event.gc.setBackground (colors.background);
		event.gc.fillRectangle (area);

		final int top = getTopIndex ();
		final List<?> visible = items.subList (Math.min (top, items.size ()), Math.min (items.size (), top + getVisibleRows () + 1));
		paintRows (visible, selection, area.width, top, rowHeight, isFocusControl (), colors, event.gc, event);
	}

	// internal data
	private final int rowHeight;
	private final ListColors colors;
	private final List<Object> items = new ArrayList<> ();
	private final Set<Object> selection = new LinkedHashSet<> ();
	private final RowIndices indices = new RowIndices ();
	private final RowPointer pointer = new RowPointer ();
}
