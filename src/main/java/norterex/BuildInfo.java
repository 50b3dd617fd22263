/*
 * Tells whether the class was loaded from a directory rather than from an archive.
 */
package norterex;

import java.nio.file.*;
import java.security.CodeSource;

public final class BuildInfo
{
	public static boolean isDevelopmentBuild()
	{
		CodeSource source = BuildInfo.class.getProtectionDomain().getCodeSource();
		try
		{
			// A null code source, or a location that cannot become a path, counts as not a
			// development build.
			return source != null && Files.isDirectory(Path.of(source.getLocation().toURI()));
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
