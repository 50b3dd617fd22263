/*
 * Lower-cases with Locale.ROOT, so the result does not depend on the default locale.
 */
package norterex;

import java.util.Locale;

public final class PathStrings
{
	public static String toLowerCase(String path)
	{
		return path.toLowerCase(Locale.ROOT);
	}
}
