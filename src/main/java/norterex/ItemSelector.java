package norterex;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * List updater which fills the list widget and selects an item
 *
 */
class ItemSelector extends ListUpdater
{
	// construction
	ItemSelector (QuickSearchView widget, ListAction parent)
	{
		super (parent);
		_widget = widget;
	}

	// ListUpdater overrides
	@Override
	public void update (List<?> items, @Nullable Object selection)
	{
		// ignore if the action is no longer shown or the widget has been disposed
		if (parent != _widget.listAction || _widget.listWidget.isDisposed ())
			return;

		_widget.listWidget.setItems (items, false, null);

		// An empty list leaves nothing selected. Otherwise a null selection falls back to the
		// first item.
		if (items.size () > 0)
		{
			// select the first item, if there is no explicit selection
			if (selection == null)
				selection = items.getFirst ();

			_widget.listWidget.select (true, selection);
		}
	}

	// internal data
	private final QuickSearchView _widget;
}
