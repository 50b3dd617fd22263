/*
 * Whether a conflict matches ours, theirs or neither; of reads this from a comparison result.
 */
package norterex;

public enum ConflictResolution
{
	equalsOurs, equalsTheirs, unresolved;

	public static ConflictResolution of(CompareResult result)
	{
		return result.getResolution();
	}
}
