/*
 * Builds and opens quick search dialogs for a parent window. On each call, open gets the list
 * actions from the subclass and creates a new result holder and dialog. It lets the subclass
 * populate the dialog, then opens it with an ActionRunner. The shortcut map belongs to the
 * provider, and every dialog it opens shares that map.
 */
package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Used to create popup dialogs for a ParentWindow
 *
 */
public abstract class QuickSearchProvider
{
	// construction
	protected QuickSearchProvider (@NotNull ParentWindow context)
	{
		// A LinkedHashMap keeps insertion order, which is the order the dialog checks shortcuts in
		// on a key press.
		shortcuts = new LinkedHashMap<> ();
		recentPathKey = "scQuickSearchRecentPath";
		this.context = context;
	}

	// public API
	public final ChangeAction openAt (final int index)
	{
		return new OpenAction (this, index);
	}

	public void open (int initialIndex)
	{
		ListAction[] items = getItems ();
		ValueHolder resultHolder = new ValueHolder ();
		QuickSearchDialog dlg = new QuickSearchDialog (recentPathKey,
		                                               initialIndex, items,
		                                               shortcuts, resultHolder, context);
		populate (dlg);
		dlg.open (new ActionRunner (this, dlg));
	}

	// internal API
	protected abstract ListAction[] getItems ();

	protected abstract void populate (BaseDialog dlg);

	// internal data
	final Map<Integer, Shortcut> shortcuts;
	private final String recentPathKey;
	private final ParentWindow context;
}
