/*
 * Immutable bundle for one entry waiting to be processed. It holds its parent's path and tree, its
 * full path, its index entry and working-tree node, and two flags fixed at construction. Every
 * field is public and final.
 */
package norterex;

public final class PendingEntry
{
	public final RepoPath parentPath;
	public final IndexTree parentTree;
	public final RepoPath fullPath;
	public final IndexFileEntry indexEntry;
	public final IndexTree workingEntry;
	public final boolean processWorking;
	public final boolean unreadable;

	public PendingEntry(RepoPath parentPath, IndexTree parentTree, RepoPath fullPath, IndexFileEntry indexEntry, IndexTree workingEntry, boolean processWorking, boolean unreadable)
	{
		this.parentPath = parentPath;
		this.parentTree = parentTree;
		this.fullPath = fullPath;
		this.indexEntry = indexEntry;
		this.workingEntry = workingEntry;
		this.processWorking = processWorking;
		this.unreadable = unreadable;
	}
}
