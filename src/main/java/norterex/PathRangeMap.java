/*
 * Maps repository paths to scan depths in insertion order; putting a path twice keeps the depth
 * with the higher enum ordinal.
 */
package norterex;

import java.util.*;

public final class PathRangeMap
{
	private final Map<RepoPath, ScanDepth> ranges = new LinkedHashMap<>();

	public static PathRangeMap of(RepoPath path, ScanDepth depth)
	{
		PathRangeMap map = new PathRangeMap();
		map.put(path, depth);
		return map;
	}

	public void put(RepoPath path, ScanDepth depth)
	{
		// compareTo on the enum compares ordinals, so a later put with a lower-ordinal depth keeps
		// the existing one.
		ranges.merge(path, depth, (a, b) -> a.compareTo(b) >= 0 ? a : b);
	}

	public ScanDepth get(RepoPath path)
	{
		return ranges.get(path);
	}

	public Set<RepoPath> getPaths()
	{
		// Both getters return read-only views that reflect later puts.
		return Collections.unmodifiableSet(ranges.keySet());
	}

	public Map<RepoPath, ScanDepth> getRanges()
	{
		return Collections.unmodifiableMap(ranges);
	}
}
