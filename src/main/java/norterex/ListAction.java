/*
 * Base for one tab of the quick search dialog. It has a key, which the dialog shows as the tab
 * label, a text value kept in a value holder, and abstract hooks for refreshing, painting a row,
 * building an action and binding an updater.
 */
package norterex;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.Nullable;

public abstract class ListAction
{
	protected ListAction (String key, ValueHolder store)
	{
		_key = key;
		_store = store;
	}

	public String getKey ()
	{
		return _key;
	}

	@Nullable
	public String getValue ()
	{
		// The stored object is cast as it is: null is returned as null, and a non-String value
		// throws ClassCastException.
		return (String) _store.get ();
	}

	public void setValue (String value)
	{
		_store.set (value);
	}

	public abstract void refresh ();

	public void onEvent (Event event, @Nullable Object element)
	{
	}

	public abstract void paintItem (Object element, int x, int y, int width, int height, int padding, boolean selected, Color foreground, Color background, Event event);

	// internal
	@Nullable
	protected abstract Runnable createAction (Object element, ActionContext context);

	protected abstract void bind (String key, ListUpdater updater);

	// static data
	public static ActionRegistry getRegistry()
	{
		return _actionRegistry;
	}

	public static void setRegistry (ActionRegistry registry)
	{
		_actionRegistry = registry;
	}

	// internal data
	private final String _key;
	private final ValueHolder _store;

	/**
	 * One registry is shared by every subclass, and it is null until setRegistry is called.
	 */
	private static ActionRegistry _actionRegistry;
}
