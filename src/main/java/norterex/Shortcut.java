/*
 * Keyboard shortcut built from SWT modifier bits and a key code, compared case-insensitively
 * against key events.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;

public final class Shortcut
{
	public Shortcut (int modifiers, int key)
	{
		this.modifiers = modifiers;
		this.key = Character.toLowerCase (key);
	}

	public boolean matches (Event event)
	{
		// Modifiers must match exactly after masking, so a Ctrl+Shift+S event does not match a
		// Ctrl+S shortcut.
		return (event.stateMask & SWT.MODIFIER_MASK) == modifiers && Character.toLowerCase (event.keyCode) == key;
	}

	@Override
	public String toString ()
	{
		// Codes below 127 print as the upper-case character. Others are shown as function keys
		// counted from SWT.F1, so SWT.F1 + 4 prints F5.
		return ((modifiers & SWT.MOD1) != 0 ? "Ctrl+" : "") + ((modifiers & SWT.ALT) != 0 ? "Alt+" : "")
		       + ((modifiers & SWT.SHIFT) != 0 ? "Shift+" : "")
		       + (key < 127 ? String.valueOf ((char) Character.toUpperCase (key)) : "F" + (key - SWT.F1 + 1));
	}

	private final int modifiers;
	private final int key;
}
