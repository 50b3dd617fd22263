/*
 * of returns none for equal paths and caseDiffers otherwise; it never returns duplicate.
 */
package norterex;

public enum PathRelation
{
	none, caseDiffers, duplicate;

	public static PathRelation of(RepoPath indexPath, RepoPath path)
	{
		return indexPath.equals(path) ? none : caseDiffers;
	}
}
