/*
 * Wraps one radio tool item. setSelected(true) selects it and clears every other item in the
 * shared list, while setSelected(false) clears only this item.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.widgets.ToolItem;

public final class TabBarItem
{
	TabBarItem (List<TabBarItem> tabs, ToolItem item)
	{
		this.tabs = tabs;
		this.item = item;
	}

	public void setSelected (boolean selected)
	{
		for (TabBarItem other : tabs)
			other.item.setSelection (other == this ? selected : other.item.getSelection () && !selected);
	}

	private final List<TabBarItem> tabs;
	final ToolItem item;
}
