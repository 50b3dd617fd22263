package norterex;

/**
 * Options of the look of the program's widgets.
 */
public final class UiOptions
{
	private UiOptions ()
	{
	}

	public static boolean isStripedRows ()
	{
		return stripedRows;
	}

	public static void setStripedRows (boolean striped)
	{
		stripedRows = striped;
	}

	// static data
	private static volatile boolean stripedRows = true;
}
