/*
 * Mutable holder for one row number, which is -1 until set is called.
 */
package norterex;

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

	private int row = -1;
}
