package norterex;

public final class IndexTreeCache
{
	private final IndexTree root;

	public IndexTreeCache(IndexTree root)
	{
		this.root = root;
	}

	public IndexTree getTree(IndexTree parent, RepoPath path, TreeCursor cursor)
	{
		if (cursor.isAt(path))
		{
			return cursor.getTree();
		}
		IndexTree tree;
		if (path.isRoot())
		{
			tree = root;
		}
		else if (parent != null && path.getParent().equals(parent.getPath()))
		{
			tree = parent.getTree(path.getName());
		}
		else
		{
			tree = root;
			for (String name : path.getPathString().split("/"))
			{
				tree = tree.getTree(name);
				if (tree == null)
				{
					break;
				}
			}
		}
		cursor.moveTo(path, tree);
		return tree;
	}
}
