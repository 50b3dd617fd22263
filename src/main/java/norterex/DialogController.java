/*
 * Quick search view bound to one dialog; a refresh is passed on to each of the dialog's list
 * actions in array order.
 */
package norterex;

class DialogController extends QuickSearchView
{
	// constructor
	DialogController (QuickSearchDialog dlg, ValueHolder resultHolder, BaseDialog context)
	{
		super (resultHolder, context);
		_dlg = dlg;
	}

	// QuickSearchView overrides
	@Override
	public void refresh ()
	{
		for (ListAction provider : _dlg.providers)
			provider.refresh ();
	}

	// internal data
	final QuickSearchDialog _dlg;
}
