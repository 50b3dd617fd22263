/*
 * Holds a non-null text with its start and end offsets as package-visible final fields.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class TextRange
{
	TextRange (@NotNull String text, int start, int end)
	{
		this.text = text;
		this.start = start;
		this.end = end;
	}

	final String text;
	final int start;
	final int end;
}
