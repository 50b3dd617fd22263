/*
 * Index change kinds; getCode maps them in declaration order to ' ', M, A, D and U.
 */
package norterex;

public enum IndexKind
{
	UNCHANGED, MODIFIED, ADDED, REMOVED, CONFLICTED;

	public char getCode()
	{
		return " MADU".charAt(ordinal());
	}
}
