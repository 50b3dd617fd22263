/*
 * Reports whether a directory has no entries; a directory that cannot be listed also counts as
 * empty.
 */
package norterex;

import java.io.IOException;
import java.nio.file.*;

public final class DirUtils
{
	public static boolean isEmpty(Path dir)
	{
		try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir))
		{
			return !stream.iterator().hasNext();
		}
		catch (IOException e)
		{
			return true;
		}
	}
}
