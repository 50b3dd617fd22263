package norterex;

public final class IndexFileInfo
{
	private final IndexKind kind;
	public final ObjectHash indexHash;
	public final ObjectHash headHash;
	public final ObjectType type;
	public final MergeStage stage;
	public final boolean assumeValid;
	public final boolean skipWorktree;
	public final long size;
	public final long modificationTime;

	public IndexFileInfo(IndexKind kind, ObjectHash indexHash, ObjectHash headHash, ObjectType type, MergeStage stage, boolean assumeValid, boolean skipWorktree, long size, long modificationTime)
	{
		this.kind = kind;
		this.indexHash = indexHash;
		this.headHash = headHash;
		this.type = type;
		this.stage = stage;
		this.assumeValid = assumeValid;
		this.skipWorktree = skipWorktree;
		this.size = size;
		this.modificationTime = modificationTime;
	}

	public IndexKind getKind()
	{
		return kind;
	}
}
