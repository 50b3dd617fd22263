/*
 * Remembers the last path and its tree so a repeated lookup at the same path can reuse the tree.
 * isAt is false before the first moveTo.
 */
package norterex;

public class TreeCursor
{
	private RepoPath path;
	private IndexTree tree;

	boolean isAt(RepoPath path)
	{
		return path.equals(this.path);
	}

	IndexTree getTree()
	{
		return tree;
	}

	void moveTo(RepoPath path, IndexTree tree)
	{
		this.path = path;
		this.tree = tree;
	}
}
