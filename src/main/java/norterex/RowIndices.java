/*
 * Maps elements to row numbers by equals/hashCode. indexOf returns -1 for elements never put, or
 * removed by clear.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

public final class RowIndices
{
	public void put (Object element, int row)
	{
		rows.put (element, row);
	}

	public int indexOf (Object element)
	{
		return rows.getOrDefault (element, -1);
	}

	public void clear ()
	{
		rows.clear ();
	}

	private final Map<Object, Integer> rows = new HashMap<> ();
}
