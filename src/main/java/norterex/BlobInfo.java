package norterex;

public final class BlobInfo
{
	private final ObjectHash blobHash;
	private final ObjectType objectType;

	public BlobInfo(ObjectHash blobHash, ObjectType objectType)
	{
		this.blobHash = blobHash;
		this.objectType = objectType;
	}

	public static ObjectHash getBlobHashOf(BlobInfo info)
	{
		return info != null ? info.blobHash : null;
	}

	public ObjectHash getBlobHash()
	{
		return blobHash;
	}

	public ObjectType getObjectType()
	{
		return objectType;
	}
}
