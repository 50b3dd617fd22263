/*
 * Lists submodule states, each with a one-character code. isRegistered is false for null,
 * UNVERSIONED and NESTED_ROOT.
 */
package norterex;

public enum SubmoduleKind
{
	UNCHANGED, MODIFIED, CONTENT_MODIFIED, MISSING, ASSUME_VALID, ASSUME_VALID_MODIFIED, SKIP_WORKTREE, UNVERSIONED, NESTED_ROOT;

	public char getCode()
	{
		// The code is picked by ordinal, so the constants and the string's characters must stay in
		// the same order.
		return " Mm!vVS?N".charAt(ordinal());
	}

	public static boolean isRegistered(SubmoduleKind kind)
	{
		return kind != null && kind != UNVERSIONED && kind != NESTED_ROOT;
	}
}
