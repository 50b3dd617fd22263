/*
 * Holds a blob hash and an object type, with a null-safe way to read the hash.
 */
package norterex;

public record BlobInfo(ObjectHash getBlobHash, ObjectType getObjectType)
{
	public static ObjectHash getBlobHashOf(BlobInfo info)
	{
		return info != null ? info.getBlobHash : null;
	}
}
