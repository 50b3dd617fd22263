package norterex;

public final class DirStatus
{
	private final RepoPath path;
	private final DirState state;

	public DirStatus(RepoPath path, DirState state)
	{
		this.path = path;
		this.state = state;
	}

	public RepoPath getPath()
	{
		return path;
	}

	public DirState getState()
	{
		return state;
	}
}
