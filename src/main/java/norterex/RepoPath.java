/*
 * Repository-relative path with '/' separators and no leading or trailing slash, where the empty
 * string is the root.
 */
package norterex;

import java.nio.file.Path;

public record RepoPath(String getPathString)
{
	public static final RepoPath ROOT = new RepoPath("");

	public static RepoPath fromString(String path)
	{
		// Backslashes become slashes and outer slashes are dropped, so \a\b/ becomes a/b and a
		// lone / becomes ROOT.
		String trimmed = path.replace('\\', '/').replaceAll("^/+|/+$", "");
		return trimmed.isEmpty() ? ROOT : new RepoPath(trimmed);
	}

	/**
	 * Takes name as is, without the normalization fromString applies.
	 */
	public static RepoPath fromName(String name)
	{
		return new RepoPath(name);
	}

	public static Path resolveIn(Path dir, RepoPath path)
	{
		return path.isRoot() ? dir : dir.resolve(path.getPathString);
	}

	public static Path resolveName(Path dir, String name)
	{
		return dir.resolve(name);
	}

	public boolean isRoot()
	{
		return getPathString.isEmpty();
	}

	public String getName()
	{
		// Paths without a slash are returned whole, which gives the empty string for the root.
		return getPathString.substring(getPathString.lastIndexOf('/') + 1);
	}

	public RepoPath getParent()
	{
		int index = getPathString.lastIndexOf('/');
		return index < 0 ? ROOT : new RepoPath(getPathString.substring(0, index));
	}

	public RepoPath resolve(RepoPath child)
	{
		return isRoot() ? child : child.isRoot() ? this : new RepoPath(getPathString + "/" + child.getPathString);
	}

	public RepoPath resolve(String name)
	{
		return resolve(fromName(name));
	}

	public boolean startsWith(RepoPath base)
	{
		// The slash check keeps a/bc from counting as inside a/b.
		return base.isRoot() || getPathString.equals(base.getPathString) || getPathString.startsWith(base.getPathString + "/");
	}

	public RepoPath relativize(RepoPath base)
	{
		Checks.check(startsWith(base));
		// For example, a/b/c against a gives b/c, and a path against itself gives ROOT. Base must
		// contain this path, or Checks.check rejects it.
		return base.isRoot() ? this : equals(base) ? ROOT : new RepoPath(getPathString.substring(base.getPathString.length() + 1));
	}

	public RepoPath toLowerCase()
	{
		return new RepoPath(PathStrings.toLowerCase(getPathString));
	}

	@Override
	public String toString()
	{
		return getPathString;
	}
}
