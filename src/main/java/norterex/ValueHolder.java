package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a value (e.g. the filter text of a list) and the result chosen in a dialog.
 */
public final class ValueHolder
{
	@Nullable
	public Object get ()
	{
		return value;
	}

	public void set (@Nullable Object value)
	{
		this.value = value;
	}

	@Nullable
	public Object getResult ()
	{
		return result;
	}

	public void setResult (@Nullable Object result)
	{
		this.result = result;
	}

	// internal data
	private Object value;
	private Object result;
}
