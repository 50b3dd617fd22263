package norterex;

import java.util.Map;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

class QuickSearchDialog extends BaseDialog
{
	public QuickSearchDialog (String recentPathKey, int initialIndex, ListAction[] actions, Map<Integer, Shortcut> keyboardShortcuts, ValueHolder resultHolder, ParentWindow context)
	{
		super (2164, recentPathKey, context);

		Checks.assertTrue (initialIndex >= 0);
		Checks.assertTrue (initialIndex < actions.length);

		this.selectedIndex = initialIndex;
		this.resultHolder = resultHolder;
		providers = actions;
		actionMap = keyboardShortcuts;

		setMessage ("");
	}

	@Override
	protected void createContents (@NotNull Shell shell)
	{
		// create tab bar
		final TabBar tree = new TabBar (shell);

		controller = new DialogController (this, resultHolder, this);
		controller.attach (tree);

		for (int i = 0; i < providers.length; i++)
		{
			final ListAction action = providers[i];
			TabBarItem item = tree.addTab (action.getKey (), null);

			if (i == selectedIndex)
			{
				item.setSelected (true);
				controller.setListAction (action);
			}
		}

		tree.addSelectionListener ((TabSelectionListener) bar -> {
			final int index = tree.getSelectionIndex ();
			controller.setListAction (providers[index]);
		});

		// switch to the tab whose shortcut matches the pressed key
		tree.addListener (1, event -> {
			for (Map.Entry<Integer, Shortcut> entry : actionMap.entrySet ())
			{
				Shortcut action = entry.getValue ();

				if (action != null)
				{
					if (action.matches (event))
					{
						tree.select (entry.getKey ());
						event.doit = false;
						event.type = 0;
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
	private final Map<Integer, Shortcut> actionMap;
	private QuickSearchView controller;
}
