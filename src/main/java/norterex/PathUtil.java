/*
 * Resolves links and relative parts through Path.toRealPath, which throws IOException if the path
 * does not exist.
 */
package norterex;

import java.io.IOException;
import java.nio.file.Path;

public final class PathUtil
{
	public static Path toRealPath(Path path) throws IOException
	{
		return path.toRealPath();
	}
}
