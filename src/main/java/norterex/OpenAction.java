/*
 * Action that opens the provider's dialog at a fixed tab index, and stores its shortcut in the
 * provider's map under that index so key presses can select that tab.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

class OpenAction extends ChangeAction
{
	// constructor
	OpenAction (QuickSearchProvider provider, int initialIndex)
	{
		_provider = provider;
		index = initialIndex;
	}

	// ChangeAction overrides
	@Override
	public void setShortcut (@Nullable Shortcut shortcut)
	{
		super.setShortcut (shortcut);
		_provider.shortcuts.put (index, shortcut);
	}

	@Override
	protected void perform ()
	{
		_provider.open (index);
	}

	// internal data
	final QuickSearchProvider _provider;
	final int index;
}
