/*
 * Holds an index's file entries as a read-only list sorted by path string, and a directory tree
 * built from the same entries under the repository root. Submodules are found by filtering that
 * list, so they keep its order.
 */
package norterex;

import java.util.*;

public final class IndexContent implements IndexScanState
{
	private final List<IndexFileEntry> entries;
	private final IndexTree root = new IndexTree(RepoPath.ROOT);

	public IndexContent(List<IndexFileEntry> entries)
	{
		List<IndexFileEntry> sorted = new ArrayList<>(entries);
		sorted.sort(Comparator.comparing(e -> e.getPath().getPathString()));
		this.entries = Collections.unmodifiableList(sorted);
		for (IndexFileEntry entry : sorted)
		{
			this.root.add(entry);
		}
	}

	@Override
	public List<IndexFileEntry> getEntries()
	{
		return entries;
	}

	public IndexTree getRoot()
	{
		return root;
	}

	public List<IndexFileEntry> getSubmodules()
	{
		return entries.stream().filter(entry -> entry.getType() == EntryType.submodule).toList();
	}
}
