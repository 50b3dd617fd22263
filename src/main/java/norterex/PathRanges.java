package norterex;

import java.util.*;

public final class PathRanges implements WalkRanges
{
	private final Map<RepoPath, ScanDepth> ranges = new HashMap<>();

	private final boolean ignoreCase;

	public PathRanges(Map<RepoPath, ScanDepth> ranges, boolean ignoreCase)
	{
		this.ignoreCase = ignoreCase;
		ranges.forEach((path, depth) -> this.ranges.merge(key(path), depth, (a, b) -> a.compareTo(b) >= 0 ? a : b));
	}

	private RepoPath key(RepoPath path)
	{
		return ignoreCase ? path.toLowerCase() : path;
	}

	public ScanDepth getDepth(RepoPath path, boolean onlyRoots)
	{
		RepoPath p = key(path);
		ScanDepth depth = ranges.get(p);
		if (onlyRoots)
		{
			return depth;
		}
		for (Map.Entry<RepoPath, ScanDepth> range : ranges.entrySet())
		{
			if (range.getValue() == ScanDepth.RECURSIVE && p.startsWith(range.getKey()))
			{
				return ScanDepth.RECURSIVE;
			}
			if (depth == null && range.getValue() == ScanDepth.CHILDREN && !p.isRoot() && p.getParent().equals(range.getKey()))
			{
				depth = ScanDepth.SELF;
			}
		}
		return depth;
	}

	@Override
	public boolean includes(RepoPath path, boolean exact)
	{
		RepoPath p = key(path);
		for (Map.Entry<RepoPath, ScanDepth> range : ranges.entrySet())
		{
			RepoPath root = range.getKey();
			if (exact && p.equals(root) || range.getValue() == ScanDepth.RECURSIVE && p.startsWith(root) || range.getValue() == ScanDepth.CHILDREN && !p.isRoot() && p.getParent().equals(root))
			{
				return true;
			}
		}
		return false;
	}

	public boolean intersects(RepoPath path)
	{
		RepoPath p = key(path);
		for (Map.Entry<RepoPath, ScanDepth> range : ranges.entrySet())
		{
			RepoPath root = range.getKey();
			if (root.startsWith(p) && (!root.equals(p) || range.getValue() != ScanDepth.SELF) || range.getValue() == ScanDepth.RECURSIVE && p.startsWith(root))
			{
				return true;
			}
		}
		return false;
	}

	public boolean containsAll(PathRanges other)
	{
		for (Map.Entry<RepoPath, ScanDepth> range : other.ranges.entrySet())
		{
			ScanDepth depth = getDepth(range.getKey(), false);
			if (depth == null || depth.compareTo(range.getValue()) < 0)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString()
	{
		return ranges.toString();
	}
}
