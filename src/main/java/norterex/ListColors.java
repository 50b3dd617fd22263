package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * The colors a list paints its rows with.
 */
public final class ListColors
{
	public ListColors (Color background, Color alternateBackground, Color foreground, Color selectionBackground, Color selectionForeground)
	{
		this.background = background;
		this.alternateBackground = alternateBackground;
		this.foreground = foreground;
		this.selectionBackground = selectionBackground;
		this.selectionForeground = selectionForeground;
	}

	/**
	 * The system's list colors.
	 */
	@NotNull
	public static ListColors of (@NotNull Display display)
	{
		return new ListColors (display.getSystemColor (SWT.COLOR_LIST_BACKGROUND),
		                       display.getSystemColor (SWT.COLOR_WIDGET_LIGHT_SHADOW),
		                       display.getSystemColor (SWT.COLOR_LIST_FOREGROUND),
		                       display.getSystemColor (SWT.COLOR_LIST_SELECTION),
		                       display.getSystemColor (SWT.COLOR_LIST_SELECTION_TEXT));
	}

	public final Color background;
	public final Color alternateBackground;
	public final Color foreground;
	public final Color selectionBackground;
	public final Color selectionForeground;
}
