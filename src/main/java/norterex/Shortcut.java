package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

/**
 * A key with its modifiers (SWT.MOD1, SWT.SHIFT, ...), e.g. Ctrl+1.
 */
public final class Shortcut
{
	public Shortcut (int modifiers, int key)
	{
		this.modifiers = modifiers;
		this.key = Character.toLowerCase (key);
	}

	public boolean matches (@NotNull Event event)
	{
		return (event.stateMask & SWT.MODIFIER_MASK) == modifiers && Character.toLowerCase (event.keyCode) == key;
	}

	@Override
	public String toString ()
	{
		String text = "";
		if ((modifiers & SWT.CTRL) != 0)
			text += "Ctrl+";
		if ((modifiers & SWT.ALT) != 0)
			text += "Alt+";
		if ((modifiers & SWT.SHIFT) != 0)
			text += "Shift+";
		if ((modifiers & SWT.COMMAND) != 0)
			text += "Cmd+";
		return text + (key >= 32 && key < 127 ? String.valueOf ((char) Character.toUpperCase (key)) : "#" + key);
	}

	// internal data
	private final int modifiers;
	private final int key;
}
