package norterex;

/**
 * The status of one file: its index and working tree state.
 */
public final class FileStatus
{
	public static final FileStatus UNCHANGED = of(WorkingTreeKind.UNCHANGED);

	public static final FileStatus ADDED = of(WorkingTreeKind.ADDED);

	public static final FileStatus IGNORED = of(WorkingTreeKind.IGNORED);

	public static final FileStatus MODIFIED = of(WorkingTreeKind.MODIFIED);

	private final RepoPath indexPath;
	private final RepoPath path;
	private final boolean exists;
	private final PathRelation relation;
	private final IndexFileInfo indexInfo;
	private final WorkingTreeStatus workingTreeStatus;
	private final LfsState lfsState;
	private final long size;
	private final long modified;

	public FileStatus(RepoPath indexPath, RepoPath path, boolean exists, PathRelation relation, IndexFileInfo indexInfo, WorkingTreeStatus workingTreeStatus, LfsState lfsState, long size, long modified)
	{
		this.indexPath = indexPath;
		this.path = path;
		this.exists = exists;
		this.relation = relation;
		this.indexInfo = indexInfo;
		this.workingTreeStatus = workingTreeStatus;
		this.lfsState = lfsState;
		this.size = size;
		this.modified = modified;
	}

	private static FileStatus of(WorkingTreeKind kind)
	{
		return new FileStatus(RepoPath.ROOT, RepoPath.ROOT, false, PathRelation.none, null, new WorkingTreeStatus(kind, false, false, false, false, null), LfsState.NONE, 0L, 0L);
	}

	public RepoPath getIndexPath()
	{
		return indexPath;
	}

	public RepoPath getPath()
	{
		return path;
	}

	public boolean exists()
	{
		return exists;
	}

	public PathRelation getRelation()
	{
		return relation;
	}

	public IndexFileInfo getIndexInfo()
	{
		return indexInfo;
	}

	public WorkingTreeStatus getWorkingTreeStatus()
	{
		return workingTreeStatus;
	}

	public LfsState getLfsState()
	{
		return lfsState;
	}

	public long getSize()
	{
		return size;
	}

	public long getModified()
	{
		return modified;
	}

	@Override
	public String toString()
	{
		return this.path + " " + this.workingTreeStatus.getKind() + "/" + (this.indexInfo != null ? this.indexInfo.getKind() : "-");
	}
}
