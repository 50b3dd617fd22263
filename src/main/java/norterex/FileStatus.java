/*
 * Describes one path's status; its components have get-prefixed names so their accessors read like
 * getters.
 */
package norterex;

public record FileStatus(RepoPath getIndexPath, RepoPath getPath, boolean exists, PathRelation getRelation, IndexFileInfo getIndexInfo, WorkingTreeStatus getWorkingTreeStatus, LfsState getLfsState, long getSize, long getModified)
{
	/**
	 * Shared placeholder statuses for the root path that differ only in working-tree kind; each is
	 * marked non-existent, has null index info and no LFS state, and has zero size and time.
	 */
	public static final FileStatus UNCHANGED = of(WorkingTreeKind.UNCHANGED);
	public static final FileStatus ADDED = of(WorkingTreeKind.ADDED);
	public static final FileStatus IGNORED = of(WorkingTreeKind.IGNORED);
	public static final FileStatus MODIFIED = of(WorkingTreeKind.MODIFIED);

	private static FileStatus of(WorkingTreeKind kind)
	{
		return new FileStatus(RepoPath.ROOT, RepoPath.ROOT, false, PathRelation.none, null, new WorkingTreeStatus(kind, false, false, false, false, null), LfsState.NONE, 0L, 0L);
	}
}
