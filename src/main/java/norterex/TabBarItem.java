package norterex;

import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * A tab of a TabBar.
 */
public final class TabBarItem
{
	TabBarItem (@NotNull TabBar bar, @NotNull ToolItem item)
	{
		this.bar = bar;
		this.item = item;
	}

	public boolean isSelected ()
	{
		return item.getSelection ();
	}

	/**
	 * Shows this tab as the selected one, without notifying the bar's listeners.
	 */
	public void setSelected (boolean selected)
	{
		if (selected)
		{
			for (TabBarItem other : bar.getItems ())
				other.item.setSelection (other == this);
		}
		else
			item.setSelection (false);
	}

	// internal data
	private final TabBar bar;
	final ToolItem item;
}
