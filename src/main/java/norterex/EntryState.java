package norterex;

import java.util.EnumSet;

public final class EntryState
{
	private final EnumSet<EntryFlag> flags;

	public EntryState(EnumSet<EntryFlag> flags)
	{
		this.flags = flags.clone();
	}

	public boolean has(EntryFlag flag)
	{
		return flags.contains(flag);
	}
}
