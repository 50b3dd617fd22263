/*
 * Maps a JGit FileMode to an entry kind by identity; any mode except gitlink, symlink or
 * executable, null included, becomes FILE.
 */
package norterex;

import org.eclipse.jgit.lib.FileMode;

public enum ObjectType
{
	FILE, EXECUTABLE, SYMLINK, GITLINK;

	public static ObjectType of(FileMode mode)
	{
		if (mode == FileMode.GITLINK)
		{
			return GITLINK;
		}
		if (mode == FileMode.SYMLINK)
		{
			return SYMLINK;
		}
		return mode == FileMode.EXECUTABLE_FILE ? EXECUTABLE : FILE;
	}
}
