/*
 * Resolves a submodule path to its directory in the index's working tree. It returns null when
 * there is no working tree or no usable checkout.
 */
package norterex;

import java.nio.file.*;

public record SubmoduleLocator(Path commonDir, GitEnvironment getEnvironment, RepositoryConfig config, GitIndex getIndex)
{
	public Path locate(RepoPath path)
	{
		Path workingTree = getIndex.getWorkingTree();
		if (workingTree == null)
		{
			return null;
		}
		Path dir = RepoPath.resolveIn(workingTree, path);
		if (GitRepository.isValidWorkingTree(dir, getEnvironment))
		{
			return dir;
		}
		// If the directory is not a working tree itself, it is still accepted when the config
		// names a url for the submodule and both its folder under commonDir/modules and the
		// directory exist.
		String url = config.getValue("submodule", path.getPathString(), "url");
		return url != null && Files.isDirectory(commonDir.resolve("modules").resolve(path.getPathString())) && Files.isDirectory(dir) ? dir : null;
	}
}
