/*
 * Interns paths: get returns the first stored instance equal to the one given, and is synchronized
 * so threads share one map.
 */
package norterex;

import java.util.*;

public final class PathCache
{
	private final Map<RepoPath, RepoPath> paths = new HashMap<>();

	public synchronized RepoPath get(RepoPath path)
	{
		return paths.computeIfAbsent(path, p -> p);
	}
}
