/*
 * Array-backed deque holding DirInfo entries.
 */
package norterex;

import java.nio.file.Path;
import java.util.ArrayDeque;

public final class DirectoryStack extends ArrayDeque<DirInfo>
{
	public DirectoryStack(Path root, Boolean composeFileNames)
	{
	}
}
