/*
 * A directory path with its index tree; skipped is true only for a non-null tree that is marked
 * skip-worktree.
 */
package norterex;

public final class DirInfo
{
	public final RepoPath path;
	public final IndexTree tree;
	public final boolean skipped;

	public DirInfo(RepoPath path, IndexTree tree)
	{
		this.path = path;
		this.tree = tree;
		this.skipped = tree != null && tree.isSkipWorktree();
	}
}
