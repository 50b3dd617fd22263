/*
 * Rows are striped unless the system property norterex.plainRows is true.
 */
package norterex;

public final class UiOptions
{
	public static boolean isStripedRows ()
	{
		return !Boolean.getBoolean ("norterex.plainRows");
	}
}
