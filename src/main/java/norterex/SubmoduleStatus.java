package norterex;

public final class SubmoduleStatus
{
	private final RepoPath indexPath;
	private final RepoPath path;
	private final IndexFileInfo indexInfo;
	private final SubmoduleKind kind;
	private final String details;

	public SubmoduleStatus(RepoPath indexPath, RepoPath path, IndexFileInfo indexInfo, SubmoduleKind kind, String details)
	{
		this.indexPath = indexPath;
		this.path = path;
		this.indexInfo = indexInfo;
		this.kind = kind;
		this.details = details;
	}

	public RepoPath getIndexPath()
	{
		return indexPath;
	}

	public RepoPath getPath()
	{
		return path;
	}

	public IndexFileInfo getIndexInfo()
	{
		return indexInfo;
	}

	public SubmoduleKind getKind()
	{
		return kind;
	}

	public String getDetails()
	{
		return details;
	}

	@Override
	public String toString()
	{
		return path + " " + kind + (details != null ? " (" + details + ")" : "");
	}
}
