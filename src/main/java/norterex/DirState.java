/*
 * Directory status values; getLabel gives the lowercase name, for example "untracked".
 */
package norterex;

import java.util.Locale;

public enum DirState
{
	TRACKED, UNTRACKED, IGNORED, MISSING, SKIPPED;

	public String getLabel()
	{
		return name().toLowerCase(Locale.ROOT);
	}
}
