/*
 * An LFS lock on a path, with its owner shown in the display text.
 */
package norterex;

public record LfsLock(RepoPath getPath, String getOwner)
{
	public String getDisplayText()
	{
		return "locked by " + getOwner;
	}
}
