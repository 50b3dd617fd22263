/*
 * Collects the directories a scan covers, each with a ScanDepth, along with individual files.
 * contains answers whether a path is among either set.
 */
package norterex;

import java.util.*;

public final class ScanResult
{
	private final PathRangeMap directories = new PathRangeMap();
	private final Set<RepoPath> files = new LinkedHashSet<>();

	public void addDirectory(RepoPath path, ScanDepth depth)
	{
		directories.put(path, depth);
	}

	public void addFile(RepoPath path)
	{
		// Files keep insertion order, and adding the same path twice has no effect.
		files.add(path);
	}

	public boolean contains(RepoPath path)
	{
		return files.contains(path) || directories.get(path) != null;
	}

	public PathRangeMap getDirectories()
	{
		return directories;
	}

	/**
	 * Returns a read-only view that still reflects later addFile calls.
	 */
	public Set<RepoPath> getFiles()
	{
		return Collections.unmodifiableSet(files);
	}
}
