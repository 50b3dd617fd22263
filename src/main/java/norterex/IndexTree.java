/*
 * Directory node of the index, holding its direct file entries and its child trees, each in a
 * TreeMap so iteration is in name order. add descends from the tree it is called on along the
 * segments of the entry's relativized parent path, creating subtrees as needed, and files the
 * entry by name. Skip-worktree state is computed recursively, counting only entries that have a
 * stat.
 */
package norterex;

import java.util.*;

public final class IndexTree implements IndexNode
{
	public interface ChildVisitor
	{
		boolean visit(IndexFileEntry entry, IndexTree tree);
	}

	private final RepoPath path;
	private final Map<String, IndexFileEntry> entries = new TreeMap<>();
	private final Map<String, IndexTree> trees = new TreeMap<>();
	private IndexStat stat;

	public IndexTree(RepoPath path)
	{
		this.path = path;
	}

	void add(IndexFileEntry entry)
	{
		IndexTree tree = this;
		// Splitting an empty string yields one empty segment; it is skipped, so such an entry
		// stays in this tree.
		for (String name : entry.getPath().getParent().relativize(path).getPathString().split("/"))
		{
			if (!name.isEmpty())
			{
				IndexTree current = tree;
				tree = current.trees.computeIfAbsent(name, n -> new IndexTree(current.path.resolve(n)));
			}
		}
		tree.entries.put(entry.getPath().getName(), entry);
		// A subtree that already exists under the same name takes over this entry's stat, which
		// its getStat then reports.
		IndexTree sameNamed = tree.trees.get(entry.getPath().getName());
		if (sameNamed != null)
		{
			sameNamed.stat = entry.getStat();
		}
	}

	@Override
	public RepoPath getPath()
	{
		return path;
	}

	public IndexStat getStat()
	{
		return stat;
	}

	public IndexTree getTree(String name)
	{
		return trees.get(name);
	}

	public Collection<IndexFileEntry> getEntries()
	{
		return entries.values();
	}

	public Collection<IndexTree> getTrees()
	{
		return trees.values();
	}

	public List<RepoPath> getChildPaths()
	{
		return trees.values().stream().map(IndexTree::getPath).toList();
	}

	public boolean hasTrackedEntries()
	{
		return !entries.isEmpty() || !trees.isEmpty();
	}

	public boolean isSkipWorktree()
	{
		// True only if some entry below has a stat, each entry here that has a stat is
		// skip-worktree, and each subtree holding such entries is skip-worktree too; entries
		// without a stat don't count.
		return hasWorktreeEntries() && entries.values().stream().allMatch(e -> e.getStat() == null || e.getStat().isSkipWorktree()) && trees.values().stream().allMatch(t -> !t.hasWorktreeEntries() || t.isSkipWorktree());
	}

	// entries only HEAD holds (staged deletions) have no stat
	private boolean hasWorktreeEntries()
	{
		return entries.values().stream().anyMatch(e -> e.getStat() != null) || trees.values().stream().anyMatch(IndexTree::hasWorktreeEntries);
	}

	public boolean visitChildren(ChildVisitor visitor)
	{
		for (IndexFileEntry entry : entries.values())
		{
			if (!visitor.visit(entry, null))
			{
				return false;
			}
		}
		// Files are visited one at a time with a null tree, and a false return stops the visit at
		// once; subtrees get a single call that passes this tree, made only if any exist.
		return trees.isEmpty() || visitor.visit(null, this);
	}
}
