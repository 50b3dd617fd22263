/*
 * Paints the quick search list row by row. Each row is first filled with the plain, alternate or
 * selection background from the color scheme. Drawing the row's contents is then handed to the
 * view's current list action. Select-all is turned off, and bindItem does nothing.
 */
package norterex;

import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

/**
 * List which paints its entries through the current list action of the view; selecting all is not supported.
 *
 */
class ListRowPainter extends ListTable
{
	// construction
	ListRowPainter (QuickSearchView widget, Composite parent, int style)
	{
		super (parent, style);

		_widget = widget;
	}

	@Override
	protected boolean canSelectAll ()
	{
		return false;
	}

	// ListTable implementation
	@Override
	protected void paintRows (List<?> objects, Set<?> selection, int width, int topIndex, int rowHeight, boolean focusPainted, ListColors colorScheme, GC gc, Event event)
	{
		// topIndex is not used: rows are stacked from y 0 in list order, each rowHeight tall, so
		// the third row starts at 2 * rowHeight.
		int top = 0;

		for (int i = 0; i < objects.size (); i++)
		{
			final Object item = objects.get (i);
			final boolean selected = selection.contains (item);

			// determine background and foreground colors
			Color background = colorScheme.background;
			Color foreground = colorScheme.foreground;

			// Selection takes priority over striping; with striped rows on, only unselected items
			// at odd indices (1, 3, ...) get the alternate background.
			if (selected)
			{
				background = colorScheme.selectionBackground;
				foreground = colorScheme.selectionForeground;
			}
			else if (UiOptions.isStripedRows () && i % 2 == 1)
				background = colorScheme.alternateBackground;

			gc.setBackground (background);
			gc.setForeground (foreground);
			gc.fillRectangle (0, top, width, rowHeight);

			// Content is inset 3 pixels on each side (x 3, width - 6), so a 200-pixel row leaves
			// 194 pixels for the item.
			_widget.listAction.paintItem (item, 3, top, width - 6, rowHeight, 3, selected, foreground, background, event);

			top += rowHeight;
		}
	}

	@Override
	protected void bindItem (Object object, int index, RowIndices indices, RowPointer pointer)
	{
	}

	// private data
	private final QuickSearchView _widget;
}
