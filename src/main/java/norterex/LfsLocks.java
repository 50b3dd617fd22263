/*
 * Loads the LFS locks recorded in the storage directory's locks file into a map by path. When the
 * locks are disabled or the file is missing, no path has a lock.
 */
package norterex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public final class LfsLocks
{
	private final Map<RepoPath, LfsLock> locks = new HashMap<>();

	public static boolean isEnabled()
	{
		return SystemConfig.getBoolean("lfs.evaluateLocks", true);
	}

	public static LfsLocks create(GitRepository repository, boolean enabled) throws GitException
	{
		LfsLocks result = new LfsLocks();
		Path file = LfsConfig.of(repository).getStorageDir().resolve("locks");
		if (enabled && Files.isRegularFile(file))
		{
			try
			{
				for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
				{
					// Each line is path, tab, owner. Lines without a tab or starting with one are
					// skipped, and a later line for the same path replaces the earlier one.
					int tab = line.indexOf('\t');
					if (tab > 0)
					{
						RepoPath path = RepoPath.fromString(line.substring(0, tab));
						result.locks.put(path, new LfsLock(path, line.substring(tab + 1)));
					}
				}
			}
			catch (IOException e)
			{
				throw new GitException(e);
			}
		}
		return result;
	}

	public LfsLock getLock(RepoPath path)
	{
		return locks.get(path);
	}
}
