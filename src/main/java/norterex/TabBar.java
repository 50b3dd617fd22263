package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A row of tabs at the top of a shell.
 */
public final class TabBar
{
	public TabBar (@NotNull Shell shell)
	{
		this.shell = shell;
		toolBar = new ToolBar (shell, SWT.FLAT | SWT.HORIZONTAL);
		toolBar.setLayoutData (new GridData (SWT.FILL, SWT.TOP, true, false));
	}

	@NotNull
	public Control getControl ()
	{
		return toolBar;
	}

	@NotNull
	public TabBarItem addTab (@NotNull String text, @Nullable Image image)
	{
		final ToolItem toolItem = new ToolItem (toolBar, SWT.RADIO);
		toolItem.setText (text);
		if (image != null)
			toolItem.setImage (image);

		final TabBarItem item = new TabBarItem (this, toolItem);
		items.add (item);
		toolItem.addListener (SWT.Selection, e -> {
			if (toolItem.getSelection ())
				fireSelected ();
		});
		return item;
	}

	@NotNull
	public List<TabBarItem> getItems ()
	{
		return items;
	}

	public int getSelectionIndex ()
	{
		for (int i = 0; i < items.size (); i++)
		{
			if (items.get (i).isSelected ())
				return i;
		}
		return -1;
	}

	/**
	 * Selects the tab as if the user clicked it.
	 */
	public void select (int index)
	{
		if (index == getSelectionIndex ())
			return;

		items.get (index).setSelected (true);
		fireSelected ();
	}

	public void addSelectionListener (@NotNull TabSelectionListener listener)
	{
		listeners.add (listener);
	}

	/**
	 * Adds a listener for events of the given type on any control of the bar's shell, before the control gets
	 * them; it may set the event's type to SWT.None to stop it.
	 */
	public void addListener (int eventType, @NotNull Listener listener)
	{
		final Display display = shell.getDisplay ();
		final Listener filter = event -> {
			if (event.widget instanceof Control control && !control.isDisposed () && control.getShell () == shell)
				listener.handleEvent (event);
		};
		display.addFilter (eventType, filter);
		shell.addDisposeListener (e -> display.removeFilter (eventType, filter));
	}

	private void fireSelected ()
	{
		for (TabSelectionListener listener : List.copyOf (listeners))
			listener.tabSelected (this);
	}

	// internal data
	private final Shell shell;
	private final ToolBar toolBar;
	private final List<TabBarItem> items = new ArrayList<> ();
	private final List<TabSelectionListener> listeners = new ArrayList<> ();
}
