package norterex;

/**
 * The focused row of a list (-1 for none).
 */
public final class RowPointer
{
	public int get ()
	{
		return row;
	}

	public void set (int row)
	{
		this.row = row;
	}

	// internal data
	private int row = -1;
}
