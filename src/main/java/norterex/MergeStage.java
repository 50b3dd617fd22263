/*
 * Maps an index-stage bit mask to which sides are present.
 */
package norterex;

public enum MergeStage
{
	BOTH, OURS, THEIRS, OURS_ONLY, THEIRS_ONLY, BASE_ONLY;

	public static MergeStage of(int stages)
	{
		// Bits 2, 4 and 8 are base, ours and theirs: 6 gives OURS, 12 gives BOTH and 0 gives null.
		boolean base = (stages & 2) != 0, ours = (stages & 4) != 0, theirs = (stages & 8) != 0;
		if (ours && theirs)
		{
			return BOTH;
		}
		if (ours)
		{
			return base ? OURS : OURS_ONLY;
		}
		if (theirs)
		{
			return base ? THEIRS : THEIRS_ONLY;
		}
		return base ? BASE_ONLY : null;
	}
}
