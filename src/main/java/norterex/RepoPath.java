package norterex;

import java.nio.file.Path;

public final class RepoPath
{
	public static final RepoPath ROOT = new RepoPath("");

	private final String path;

	private RepoPath(String path)
	{
		this.path = path;
	}

	public static RepoPath fromString(String path)
	{
		String trimmed = path.replace('\\', '/').replaceAll("^/+|/+$", "");
		return trimmed.isEmpty() ? ROOT : new RepoPath(trimmed);
	}

	public static RepoPath fromName(String name)
	{
		return new RepoPath(name);
	}

	public static Path resolveIn(Path dir, RepoPath path)
	{
		return path.isRoot() ? dir : dir.resolve(path.path);
	}

	public static Path resolveName(Path dir, String name)
	{
		return dir.resolve(name);
	}

	public boolean isRoot()
	{
		return path.isEmpty();
	}

	public String getPathString()
	{
		return path;
	}

	public String getName()
	{
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public RepoPath getParent()
	{
		int index = path.lastIndexOf('/');
		return index < 0 ? ROOT : new RepoPath(path.substring(0, index));
	}

	public RepoPath resolve(RepoPath child)
	{
		return isRoot() ? child : child.isRoot() ? this : new RepoPath(path + "/" + child.path);
	}

	public RepoPath resolve(String name)
	{
		return resolve(fromName(name));
	}

	public boolean startsWith(RepoPath base)
	{
		return base.isRoot() || path.equals(base.path) || path.startsWith(base.path + "/");
	}

	public RepoPath relativize(RepoPath base)
	{
		Checks.check(startsWith(base));
		return base.isRoot() ? this : path.equals(base.path) ? ROOT : new RepoPath(path.substring(base.path.length() + 1));
	}

	public RepoPath toLowerCase()
	{
		return new RepoPath(PathStrings.toLowerCase(path));
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof RepoPath && path.equals(((RepoPath)obj).path);
	}

	@Override
	public int hashCode()
	{
		return path.hashCode();
	}

	@Override
	public String toString()
	{
		return path;
	}
}
