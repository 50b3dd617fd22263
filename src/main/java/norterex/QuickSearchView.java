/*
 * Filter field above a selectable list, placed in the parent of a tab bar, that runs the chosen
 * entry of the current ListAction. attach builds the widgets and must come before setListAction,
 * which reads filterField. Typing writes the text to the action and refreshes it. Confirming turns
 * the selected element into a Runnable result and closes the dialog.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

class QuickSearchView
{
	QuickSearchView (ValueHolder resultHolder, BaseDialog context)
	{
		this.resultHolder = resultHolder;
		this.context = context;
	}

	public void attach (TabBar bar)
	{
		final Composite parent = bar.getControl ().getParent ();

		filterField = new Text (parent, SWT.SINGLE | SWT.SEARCH | SWT.BORDER);
		filterField.setLayoutData (new GridData (SWT.FILL, SWT.CENTER, true, false));
		listWidget = new ListRowPainter (this, parent, SWT.BORDER);
		final GridData size = new GridData (SWT.FILL, SWT.FILL, true, true);
		size.widthHint = 400;
		size.heightHint = 300;
		listWidget.setLayoutData (size);
		// Tab moves from the filter to the list and then to the bar.
		parent.setTabList (new Control[] {filterField, listWidget, bar.getControl ()});

		filterField.addListener (SWT.Modify, e -> {
			// Modify can fire before setListAction, and refresh needs a non-null listAction.
			if (listAction != null)
			{
				listAction.setValue (filterField.getText ());
				refresh ();
			}
		});
		filterField.addListener (SWT.KeyDown, e -> {
			if (e.keyCode == SWT.ARROW_UP || e.keyCode == SWT.ARROW_DOWN)
			{
				listWidget.moveSelection (e.keyCode == SWT.ARROW_UP ? -1 : 1);
				// Stops the arrow key from also moving the caret inside the field.
				e.doit = false;
			}
		});
		filterField.addListener (SWT.DefaultSelection, e -> confirm ());
		listWidget.addListener (SWT.DefaultSelection, e -> confirm ());
	}

	public void setListAction (ListAction action)
	{
		listAction = action;
		action.bind (action.getKey (), new ItemSelector (this, action));

		final String value = action.getValue ();
		filterField.setText (value != null ? value : "");
		filterField.setFocus ();
		refresh ();
	}

	public void refresh ()
	{
		listAction.refresh ();
	}

	void confirm ()
	{
		final Object element = listWidget.getSelectedElement ();
		// Without a selection, or when the action yields no Runnable, nothing is stored and the
		// dialog stays open.
		final Runnable action = element != null ? listAction.createAction (element, context) : null;
		if (action != null)
		{
			resultHolder.setResult (action);
			context.confirm ();
		}
	}

	private final ValueHolder resultHolder;
	private final BaseDialog context;
	private Text filterField;
	ListRowPainter listWidget;
	ListAction listAction;
}
