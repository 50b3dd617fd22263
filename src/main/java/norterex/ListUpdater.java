/*
 * Base for callbacks that push a new item list, with an optional selection, into a view for one
 * list action; clear pushes an empty list with no selection.
 */
package norterex;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class ListUpdater
{
	// construction
	protected ListUpdater (ListAction parent)
	{
		this.parent = parent;
	}

	// functionalities
	public abstract void update (List<?> items, @Nullable Object selection);

	public void clear ()
	{
		update (Collections.emptyList (), null);
	}

	// internal data
	public final ListAction parent;
}
