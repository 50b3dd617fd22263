/*
 * Answers whether a path falls within a set of scan ranges, each a path with a ScanDepth. Keys are
 * lower-cased when ignoreCase is set, and every query lower-cases its path the same way. A path is
 * covered if it lies under a RECURSIVE range, is a direct child of a CHILDREN range, or, for exact
 * lookups, is a range itself.
 */
package norterex;

import java.util.*;

public final class PathRanges implements WalkRanges
{
	private final Map<RepoPath, ScanDepth> ranges = new HashMap<>();
	private final boolean ignoreCase;

	public PathRanges(Map<RepoPath, ScanDepth> ranges, boolean ignoreCase)
	{
		this.ignoreCase = ignoreCase;
		// Paths that collide after lower-casing merge, and the depth with the higher ordinal is
		// kept.
		ranges.forEach((path, depth) -> this.ranges.merge(key(path), depth, (a, b) -> a.compareTo(b) >= 0 ? a : b));
	}

	private RepoPath key(RepoPath path)
	{
		return ignoreCase ? path.toLowerCase() : path;
	}

	private boolean inRecursive(RepoPath p)
	{
		// A linear scan over all ranges, using RepoPath's startsWith for the test.
		return ranges.entrySet().stream().anyMatch(range -> range.getValue() == ScanDepth.RECURSIVE && p.startsWith(range.getKey()));
	}

	private boolean isChild(RepoPath p)
	{
		// The root has no parent, so it is never a child.
		return !p.isRoot() && ranges.get(p.getParent()) == ScanDepth.CHILDREN;
	}

	public ScanDepth getDepth(RepoPath path, boolean onlyRoots)
	{
		RepoPath p = key(path);
		ScanDepth depth = ranges.get(p);
		// Unless onlyRoots is set, being under a RECURSIVE range wins; then a path's own entry;
		// with no entry, a direct child of a CHILDREN range gets SELF. With {a: CHILDREN}, "a/b"
		// gives SELF and "a/b/c" gives null.
		return onlyRoots ? depth : inRecursive(p) ? ScanDepth.RECURSIVE : depth == null && isChild(p) ? ScanDepth.SELF : depth;
	}

	@Override
	public boolean includes(RepoPath path, boolean exact)
	{
		RepoPath p = key(path);
		return exact && ranges.containsKey(p) || inRecursive(p) || isChild(p);
	}

	public boolean intersects(RepoPath path)
	{
		RepoPath p = key(path);
		// True under a RECURSIVE range, or when some range lies at or below the path, except a
		// SELF range on the path itself: with {a/b: SELF}, "a" intersects but "a/b" does not.
		return inRecursive(p) || ranges.entrySet().stream().anyMatch(range -> range.getKey().startsWith(p) && (!range.getKey().equals(p) || range.getValue() != ScanDepth.SELF));
	}

	public boolean containsAll(PathRanges other)
	{
		for (Map.Entry<RepoPath, ScanDepth> range : other.ranges.entrySet())
		{
			ScanDepth depth = getDepth(range.getKey(), false);
			// Every range of other must be covered here with at least its depth by ordinal; an
			// empty other gives true.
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
