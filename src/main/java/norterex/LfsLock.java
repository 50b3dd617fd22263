package norterex;

public final class LfsLock
{
	private final RepoPath path;
	private final String owner;

	public LfsLock(RepoPath path, String owner)
	{
		this.path = path;
		this.owner = owner;
	}

	public RepoPath getPath()
	{
		return path;
	}

	public String getOwner()
	{
		return owner;
	}

	public String getDisplayText()
	{
		return "locked by " + owner;
	}
}
