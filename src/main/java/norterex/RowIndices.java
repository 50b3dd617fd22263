package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The row of each element of a list.
 */
public final class RowIndices
{
	public void put (@NotNull Object element, int row)
	{
		rows.put (element, row);
	}

	/**
	 * @return the row of the element, or -1
	 */
	public int indexOf (Object element)
	{
		return rows.getOrDefault (element, -1);
	}

	public void clear ()
	{
		rows.clear ();
	}

	// internal data
	private final Map<Object, Integer> rows = new HashMap<> ();
}
