package norterex;

import java.nio.file.*;

public final class SubmoduleLocator
{
	private final Path commonDir;
	private final GitEnvironment environment;
	private final RepositoryConfig config;
	private final GitIndex index;

	public SubmoduleLocator(Path commonDir, GitEnvironment environment, RepositoryConfig config, GitIndex index)
	{
		this.commonDir = commonDir;
		this.environment = environment;
		this.config = config;
		this.index = index;
	}

	public GitIndex getIndex()
	{
		return index;
	}

	public GitEnvironment getEnvironment()
	{
		return environment;
	}

	public Path locate(RepoPath path)
	{
		Path workingTree = index.getWorkingTree();
		if (workingTree == null)
		{
			return null;
		}
		Path dir = RepoPath.resolveIn(workingTree, path);
		if (GitRepository.isValidWorkingTree(dir, environment))
		{
			return dir;
		}
		String url = config.getValue("submodule", path.getPathString(), "url");
		return url != null && Files.isDirectory(commonDir.resolve("modules").resolve(path.getPathString())) && Files.isDirectory(dir) ? dir : null;
	}
}
