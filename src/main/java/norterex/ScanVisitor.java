/*
 * Callbacks for a directory walk that compare the files on disk with the index tree of each
 * directory and report their status through the scanner. enter and leave must be paired: enter
 * pushes the directory and its index tree on the shared stack even when it returns early, and
 * leave pops it. Index entries and subtrees with no matching file on disk are queued in the shared
 * pending list for later handling. The cancelled flag is shared with the caller through a
 * one-element array.
 */
package norterex;

import java.io.IOException;
import java.nio.file.Path;
import java.util.*;

public final class ScanVisitor
{
	private final StatusScanner scanner;
	private final StatusConsumer consumer;
	private final boolean[] cancelled;
	private final DirectoryStack stack;
	private final boolean ignoreCase;
	private final PathRanges ranges;
	private final ProcessedEntries processed;
	private final TreeCursor cursor;
	private final IgnoreRules sparseRules;
	private final ScanResult result;
	private final StatusTransformer transformer;
	private final List<PendingEntry> pending;

	public ScanVisitor(StatusScanner scanner, Path root, StatusConsumer consumer, boolean[] cancelled, DirectoryStack stack, boolean ignoreCase, LfsTreeCursor lfsCursor, PathRanges ranges, ProcessedEntries processed, TreeCursor cursor, IgnoreRules sparseRules, ScanResult result, MutableFileInfo missingInfo, boolean resolveSymlink, Path nonCanonicalRoot, StatusTransformer transformer, List<PendingEntry> pending)
	{
		this.scanner = scanner;
		this.consumer = consumer;
		this.cancelled = cancelled;
		this.stack = stack;
		this.ignoreCase = ignoreCase;
		this.ranges = ranges;
		this.processed = processed;
		this.cursor = cursor;
		this.sparseRules = sparseRules;
		this.result = result;
		this.transformer = transformer;
		this.pending = pending;
	}

	/**
	 * Lists a directory's children through a fresh walk from the scanner.
	 */
	List<Path> list(RepoPath dir) throws IOException
	{
		return scanner.createWalk(0L).list(dir);
	}

	/**
	 * For a directory that could not be listed, queues its index subtree as pending, looked up
	 * under the parent's tree. Nothing is queued when there is no parent or the parent has no
	 * index tree.
	 */
	void unreadable(RepoPath dir)
	{
		DirInfo parent = stack.peek();
		if (parent != null && parent.tree != null)
		{
			pending.add(new PendingEntry(parent.path, parent.tree, dir, null, scanner.treeCache.getTree(parent.tree, dir, cursor), true, true));
		}
	}

	/**
	 * Returns the child directories the walk should descend into.
	 */
	List<RepoPath> enter(RepoPath dir, List<Tuple<String, Path>> children) throws IOException, GitException
	{
		DirInfo parent = stack.peek();
		IndexTree tree = scanner.treeCache.getTree(parent != null ? parent.tree : null, dir, cursor);
		// Pushed before the cancel check, so leave still has something to pop after an early
		// return.
		stack.push(new DirInfo(dir, tree));
		List<RepoPath> descend = new ArrayList<>();
		// Once set, the shared flag stays set; a cancelled scan gets an empty list and so no
		// descent.
		cancelled[0] |= ProgressChecks.isCancelled();
		if (cancelled[0])
		{
			return descend;
		}
		// Only the root is handled here; every other directory is handled by its parent's loop
		// below.
		if (dir.isRoot())
		{
			handleDirectory(dir, null, tree);
		}
		// Index names are keyed through key(), so disk and index names match regardless of case
		// when ignoreCase is set.
		Map<String, IndexFileEntry> entries = new HashMap<>();
		Map<String, IndexTree> trees = new HashMap<>();
		if (tree != null)
		{
			processed.markProcessed(tree, true);
			tree.getEntries().forEach(entry -> entries.put(key(entry.getPath().getName()), entry));
			tree.getTrees().forEach(subtree -> trees.put(key(subtree.getPath().getName()), subtree));
		}
		for (Tuple<String, Path> child : children)
		{
			RepoPath path = dir.resolve(child.first);
			FileInfo info = transformer.read(child.second, path);
			// Children that no longer exist are skipped without touching the maps, so their index
			// entry ends up pending.
			if (!info.exists())
			{
				continue;
			}
			IndexFileEntry entry = entries.remove(key(child.first));
			IndexTree subtree = trees.remove(key(child.first));
			if (entry != null)
			{
				processed.markProcessed(entry, false);
			}
			// Submodule entries are reported when in range but are never descended into.
			if (entry != null && entry.getType() == EntryType.submodule)
			{
				if (ranges.includes(path, true))
				{
					scanner.reportSubmoduleEntry(path, entry, sparseRules, result, consumer);
				}
				continue;
			}
			// Untracked directories get no file status here; they go through handleDirectory
			// instead.
			if ((entry != null || info.getType() != FileType.DIR) && ranges.includes(path, true))
			{
				scanner.sendFileStatus(path, info, entry, null, scanner.ignoreRules, sparseRules, scanner.lfsAttributes, result, consumer, false);
			}
			if (info.getType() != FileType.DIR)
			{
				// A file on disk where the index has a subtree: the subtree is put back so it is
				// queued as pending below.
				if (subtree != null)
				{
					trees.put(key(child.first), subtree);
				}
			}
			else if (handleDirectory(path, entry, subtree))
			{
				descend.add(path);
			}
		}
		// Whatever is still in the maps exists in the index but was not matched by any existing
		// child on disk.
		entries.values().forEach(entry -> pending.add(new PendingEntry(dir, tree, entry.getPath(), entry, null, false, false)));
		trees.values().forEach(subtree -> pending.add(new PendingEntry(dir, tree, subtree.getPath(), null, subtree, false, false)));
		return descend;
	}

	/**
	 * Descent needs the path to intersect the ranges. When the path also has an explicit depth,
	 * processEntry is called first and must return true as well.
	 */
	private boolean handleDirectory(RepoPath path, IndexFileEntry entry, IndexTree tree) throws IOException
	{
		ScanDepth depth = ranges.getDepth(path, false);
		return (depth == null || scanner.processEntry(path, entry, List.of(), tree, depth, scanner.ignoreRules, sparseRules, scanner.submodules, true, false, scanner.repoRoot, scanner.environment, result, consumer)) && ranges.intersects(path);
	}

	void leave()
	{
		stack.pop();
	}

	/**
	 * For example, with ignoreCase set, ReadMe.md and README.md map to the same key.
	 */
	private String key(String name)
	{
		return ignoreCase ? PathStrings.toLowerCase(name) : name;
	}
}
