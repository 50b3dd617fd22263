/*
 * Lists a directory's children through the supplied lister and drops the git directory from the
 * result, so walks never descend into it.
 */
package norterex;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

public record WalkSession(Lister lister, Path gitDir)
{
	public interface Lister
	{
		List<Path> list(RepoPath dir) throws IOException;
	}

	public static WalkSession create(Path root, Lister lister, long cacheTime, Path gitDir, RepositoryConfig config, PathCache pathCache, boolean fastWalk)
	{
		return new WalkSession(lister, gitDir);
	}

	public List<Path> list(RepoPath dir) throws IOException
	{
		List<Path> children = lister.list(dir);
		// removeIf needs the lister to return a mutable list; the git directory is matched by Path
		// equality, so only an identically spelled path is removed.
		children.removeIf(gitDir::equals);
		return children;
	}
}
