/*
 * A repository location rooted at a working-tree directory; it resolves repository paths to
 * file-system paths and rejects any that end up outside the root.
 */
package norterex;

import java.nio.file.Path;

public record WorkingTree(Path getRoot) implements RepositoryLocation
{
	public Path resolve(RepoPath path) throws PathResolveException
	{
		// Normalising first folds ".." segments, so a path like "a/../../x" lands outside the root
		// and is caught by the check below.
		Path result = RepoPath.resolveIn(getRoot, path).normalize();
		if (!result.startsWith(getRoot.normalize()))
		{
			throw new PathResolveException("Path '" + path + "' leaves the working tree " + getRoot);
		}
		return result;
	}
}
