/*
 * Holds a piece of tag text together with the start and end offsets it was given. The offsets are
 * kept as passed, without adjustment.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class Tag
{
	public Tag (int start, int end, @NotNull String text)
	{
		this.start = start;
		this.end = end;
		this.text = text;
	}

	public int getStart ()
	{
		return start;
	}

	public int getEnd ()
	{
		return end;
	}

	@NotNull
	public String getText ()
	{
		return text;
	}

	private final int start;
	private final int end;
	private final String text;
}
