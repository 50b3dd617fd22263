/*
 * Presents tabs as radio tool items on a flat toolbar in the shell. Listeners are told when a tab
 * becomes selected, whether by a click or by select. The items share the bar's list, so each item
 * can clear the others' selection. addListener installs a display-wide filter that forwards only
 * events from controls of this shell, and removes the filter when the shell is disposed.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public final class TabBar
{
	public TabBar (Shell shell)
	{
		this.shell = shell;
		toolBar = new ToolBar (shell, SWT.FLAT);
	}

	public Control getControl ()
	{
		return toolBar;
	}

	public TabBarItem addTab (String text, Image image)
	{
		final ToolItem toolItem = new ToolItem (toolBar, SWT.RADIO);
		toolItem.setText (text);
		toolItem.setImage (image);
		// Selection also arrives for the item being deselected, so only the newly selected item
		// fires.
		toolItem.addListener (SWT.Selection, e -> {
			if (toolItem.getSelection ())
				fireSelected ();
		});
		items.add (new TabBarItem (items, toolItem));
		return items.getLast ();
	}

	public int getSelectionIndex ()
	{
		for (int i = 0; i < items.size (); i++)
		{
			if (items.get (i).item.getSelection ())
				return i;
		}
		// Returns -1 when no item is selected, as before the first click.
		return -1;
	}

	public void select (int index)
	{
		// Selecting the current tab again fires nothing. An index outside 0 to size-1 throws from
		// the list.
		if (index != getSelectionIndex ())
		{
			// setSelection sends no Selection event, so listeners are notified here instead.
			items.get (index).setSelected (true);
			fireSelected ();
		}
	}

	public void addSelectionListener (TabSelectionListener listener)
	{
		listeners.add (listener);
	}

	public void addListener (int eventType, Listener listener)
	{
		final Listener filter = event -> {
			if (event.widget instanceof Control control && control.getShell () == shell)
				listener.handleEvent (event);
		};
		shell.getDisplay ().addFilter (eventType, filter);
		shell.addDisposeListener (e -> e.display.removeFilter (eventType, filter));
	}

	private void fireSelected ()
	{
		// Iterates over a copy, so a listener may register further listeners while being notified.
		for (TabSelectionListener listener : List.copyOf (listeners))
			listener.tabSelected (this);
	}

	private final Shell shell;
	private final ToolBar toolBar;
	private final List<TabBarItem> items = new ArrayList<> ();
	private final List<TabSelectionListener> listeners = new ArrayList<> ();
}
