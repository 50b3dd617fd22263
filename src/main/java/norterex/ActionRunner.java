/*
 * Runs the value the dialog left in its result holder, which must be a Runnable, once the base
 * handler calls handle.
 */
package norterex;

class ActionRunner extends DialogResultHandler
{
	// constructor
	ActionRunner (QuickSearchProvider provider, QuickSearchDialog dlg)
	{
		_provider = provider;
		_dlg = dlg;
	}

	// DialogResultHandler overrides
	@Override
	protected void handle ()
	{
		((Runnable) _dlg.resultHolder.getResult ()).run ();
	}

	// internal data
	final QuickSearchProvider _provider;
	final QuickSearchDialog _dlg;
}
