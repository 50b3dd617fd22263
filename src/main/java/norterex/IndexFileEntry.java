/*
 * One index path with its index stat and blob info; its type is submodule for a gitlink and file
 * for anything else.
 */
package norterex;

public record IndexFileEntry(RepoPath getPath, IndexStat getStat, BlobInfo getBlobInfo) implements IndexItem
{
	public EntryType getType()
	{
		ObjectType type = getStat != null ? getStat.getObjectType() : Checks.notNull(getBlobInfo).getObjectType();
		return type == ObjectType.GITLINK ? EntryType.submodule : EntryType.file;
	}
}
