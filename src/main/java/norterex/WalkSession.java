package norterex;

import java.io.IOException;
import java.nio.file.Path;
import java.util.*;

// the directory listings of one walk, each kept for cacheTime milliseconds
public final class WalkSession
{
	public interface Lister
	{
		List<Path> list(RepoPath dir) throws IOException;
	}

	private final Lister lister;
	private final long cacheTime;
	private final Path gitDir;
	private final Map<RepoPath, Tuple<Long, List<Path>>> listings = new HashMap<>();

	private WalkSession(Lister lister, long cacheTime, Path gitDir)
	{
		this.lister = lister;
		this.cacheTime = cacheTime;
		this.gitDir = gitDir;
	}

	public static WalkSession create(Path root, Lister lister, long cacheTime, Path gitDir, RepositoryConfig config, PathCache pathCache, boolean fastWalk)
	{
		return new WalkSession(lister, cacheTime, gitDir);
	}

	public List<Path> list(RepoPath dir) throws IOException
	{
		long now = System.currentTimeMillis();
		Tuple<Long, List<Path>> cached = listings.get(dir);
		if (cached == null || now - cached.first >= cacheTime)
		{
			List<Path> children = lister.list(dir);
			children.removeIf(gitDir::equals);
			listings.put(dir, cached = new Tuple<>(now, children));
		}
		return cached.second;
	}
}
