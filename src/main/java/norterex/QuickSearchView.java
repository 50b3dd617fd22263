package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/**
 * The filter field and the list of a quick search dialog, filled by the current list action.
 */
class QuickSearchView
{
	// construction
	QuickSearchView (ValueHolder resultHolder, BaseDialog context)
	{
		this.resultHolder = resultHolder;
		this.context = context;
	}

	// public API
	/**
	 * Creates the filter field and the list below the tab bar.
	 */
	public void attach (@NotNull TabBar bar)
	{
		final Composite parent = bar.getControl ().getParent ();

		filterField = new Text (parent, SWT.SINGLE | SWT.SEARCH | SWT.BORDER);
		filterField.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false));
		listWidget = new ListRowPainter (this, parent, SWT.BORDER);
		listWidget.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));

		filterField.addListener (SWT.Modify, e -> {
			if (listAction != null && !updatingField)
			{
				listAction.setValue (filterField.getText ());
				refresh ();
			}
		});
		filterField.addListener (SWT.KeyDown, e -> {
			if (e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN)
			{
				listWidget.moveSelection (e.keyCode == SWT.ARROW_UP ? -1 : 1);
				e.doit = false;
			}
		});
		filterField.addListener (SWT.DefaultSelection, e -> confirm ());
		listWidget.addListener (SWT.DefaultSelection, e -> confirm ());
	}

	/**
	 * Shows the list of the given action, filtered by its stored text.
	 */
	public void setListAction (@NotNull ListAction action)
	{
		listAction = action;
		action.bind (action.getKey (), new ItemSelector (this, action));

		final String value = action.getValue ();
		updatingField = true;
		try
		{
			filterField.setText (value != null ? value : "");
			filterField.selectAll ();
		}
		finally
		{
			updatingField = false;
		}
		refresh ();
	}

	public void refresh ()
	{
		listAction.refresh ();
	}

	/**
	 * Stores the action for the selected element as the result and closes the dialog.
	 */
	void confirm ()
	{
		final Object element = listWidget.getSelectedElement ();
		if (element == null)
			return;

		final Runnable action = listAction.createAction (element, context);
		if (action == null)
			return;

		resultHolder.setResult (action);
		context.confirm ();
	}

	// internal data
	private final ValueHolder resultHolder;
	private final BaseDialog context;
	private Text filterField;
	private boolean updatingField;
	ListRowPainter listWidget;
	ListAction listAction;
}
