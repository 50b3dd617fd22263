package norterex;

import java.nio.file.Path;

public final class WorkingTree implements RepositoryLocation
{
	private final Path root;

	public WorkingTree(Path root)
	{
		this.root = root;
	}

	@Override
	public Path getRoot()
	{
		return root;
	}

	public Path resolve(RepoPath path) throws PathResolveException
	{
		Path result = RepoPath.resolveIn(root, path).normalize();
		if (!result.startsWith(root.normalize()))
		{
			throw new PathResolveException("Path '" + path + "' leaves the working tree " + root);
		}
		return result;
	}
}
