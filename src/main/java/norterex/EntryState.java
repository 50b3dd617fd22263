package norterex;

import java.util.Set;

public record EntryState(Set<EntryFlag> flags)
{
	/**
	 * With an empty set, this is false for every flag.
	 */
	public boolean has(EntryFlag flag)
	{
		return flags.contains(flag);
	}
}
