/*
 * Finds the index tree for a path: it reuses the cursor's last result, then tries one lookup under
 * the given parent, and otherwise walks from the root. The result is null when a directory on the
 * way is missing.
 */
package norterex;

public record IndexTreeCache(IndexTree root)
{
	public IndexTree getTree(IndexTree parent, RepoPath path, TreeCursor cursor)
	{
		if (cursor.isAt(path))
		{
			return cursor.getTree();
		}
		IndexTree tree = root;
		if (parent != null && !path.isRoot() && path.getParent().equals(parent.getPath()))
		{
			tree = parent.getTree(path.getName());
		}
		else if (!path.isRoot())
		{
			for (String name : path.getPathString().split("/"))
			{
				tree = tree.getTree(name);
				if (tree == null)
				{
					break;
				}
			}
		}
		// The result, null included, is remembered in the cursor for the next call.
		cursor.moveTo(path, tree);
		return tree;
	}
}
