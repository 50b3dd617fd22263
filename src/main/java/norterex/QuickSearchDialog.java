/*
 * Dialog that shows one tab per list action, all sharing one controller view. createContents
 * builds a tab bar, attaches the controller, and adds a tab for each action in array order. The
 * tab at the initial index is selected, and its action is given to the controller. After that,
 * selecting a tab or pressing a matching shortcut switches the controller's list action. The
 * result holder is shared with the controller, and ActionRunner reads the result from that same
 * holder.
 */
package norterex;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

class QuickSearchDialog extends BaseDialog
{
	public QuickSearchDialog (String recentPathKey, int initialIndex, ListAction[] actions, Map<Integer, Shortcut> keyboardShortcuts, ValueHolder resultHolder, ParentWindow context)
	{
		super (2164, recentPathKey, context);

		// createContents selects the tab at initialIndex and uses its action, so the index must be
		// valid for the actions array.
		Checks.assertTrue (initialIndex >= 0);
		Checks.assertTrue (initialIndex < actions.length);

		this.selectedIndex = initialIndex;
		this.resultHolder = resultHolder;
		providers = actions;
		shortcuts = keyboardShortcuts;

		setMessage ("");
	}

	@Override
	protected void createContents (@NotNull Shell shell)
	{
		// create tab bar
		final TabBar tabBar = new TabBar (shell);

		controller = new DialogController (this, resultHolder, this);
		controller.attach (tabBar);

		for (int i = 0; i < providers.length; i++)
		{
			final ListAction action = providers[i];
			TabBarItem item = tabBar.addTab (action.getKey (), null);

			if (i == selectedIndex)
			{
				item.setSelected (true);
				controller.setListAction (action);
			}
		}

		tabBar.addSelectionListener (bar -> {
			final int index = tabBar.getSelectionIndex ();
			controller.setListAction (providers[index]);
		});

		// switch to the tab whose shortcut matches the pressed key
		tabBar.addListener (SWT.KeyDown, event -> {
			for (Map.Entry<Integer, Shortcut> entry : shortcuts.entrySet ())
			{
				Shortcut shortcut = entry.getValue ();

				// OpenAction.setShortcut can store null, so entries that have no shortcut are
				// skipped.
				if (shortcut != null)
				{
					if (shortcut.matches (event))
					{
						// The map key is the tab index. Setting doit to false and clearing the
						// type stop the key from being handled any further. The break means the
						// first matching entry wins.
						tabBar.select (entry.getKey ());
						event.doit = false;
						event.type = SWT.None;
						break;
					}
				}
			}
		});
	}

	// internal data
	private final int selectedIndex;
	final ListAction[] providers;
	final ValueHolder resultHolder;
	private final Map<Integer, Shortcut> shortcuts;
	private QuickSearchView controller;
}
