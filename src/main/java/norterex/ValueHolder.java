/*
 * A mutable box holding a value and a separate result; both are null until set.
 */
package norterex;

public final class ValueHolder
{
	public Object get ()
	{
		return value;
	}

	public void set (Object value)
	{
		this.value = value;
	}

	public Object getResult ()
	{
		return result;
	}

	public void setResult (Object result)
	{
		this.result = result;
	}

	private Object value;
	private Object result;
}
