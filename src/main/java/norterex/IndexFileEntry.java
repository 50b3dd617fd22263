package norterex;

public final class IndexFileEntry implements IndexItem
{
	private final RepoPath path;
	private final IndexStat stat;
	private final BlobInfo blobInfo;

	public IndexFileEntry(RepoPath path, IndexStat stat, BlobInfo blobInfo)
	{
		this.path = path;
		this.stat = stat;
		this.blobInfo = blobInfo;
	}

	@Override
	public RepoPath getPath()
	{
		return path;
	}

	@Override
	public IndexStat getStat()
	{
		return stat;
	}

	@Override
	public BlobInfo getBlobInfo()
	{
		return blobInfo;
	}

	public EntryType getType()
	{
		ObjectType type = stat != null ? stat.getObjectType() : Checks.notNull(blobInfo).getObjectType();
		return type == ObjectType.GITLINK ? EntryType.submodule : EntryType.file;
	}

	@Override
	public String toString()
	{
		return path + " " + IndexStat.getObjectHashOf(stat) + " " + BlobInfo.getBlobHashOf(blobInfo);
	}
}
