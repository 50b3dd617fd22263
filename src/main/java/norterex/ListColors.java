/*
 * Collects the display's system colors for painting list rows: background, alternate background,
 * foreground, and the selection background and text pair.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public final class ListColors
{
	public ListColors (Display display)
	{
		background = display.getSystemColor (SWT.COLOR_LIST_BACKGROUND);
		// The alternate background is the widget light-shadow color, not a list color.
		alternateBackground = display.getSystemColor (SWT.COLOR_WIDGET_LIGHT_SHADOW);
		foreground = display.getSystemColor (SWT.COLOR_LIST_FOREGROUND);
		selectionBackground = display.getSystemColor (SWT.COLOR_LIST_SELECTION);
		selectionForeground = display.getSystemColor (SWT.COLOR_LIST_SELECTION_TEXT);
	}

	public final Color background;
	public final Color alternateBackground;
	public final Color foreground;
	public final Color selectionBackground;
	public final Color selectionForeground;
}
