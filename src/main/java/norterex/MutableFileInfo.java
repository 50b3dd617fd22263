/*
 * A FileInfo whose constructor hands the superclass RepoPath.ROOT, nulls, zeros and false.
 */
package norterex;

public final class MutableFileInfo extends FileInfo
{
	public MutableFileInfo()
	{
		super(null, RepoPath.ROOT, null, 0L, 0L, false);
	}
}
