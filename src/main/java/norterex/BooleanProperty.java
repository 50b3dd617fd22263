/*
 * A boolean property whose value is read from SystemConfig under its key on every call, falling
 * back to the given default.
 */
package norterex;

public abstract class BooleanProperty implements com.syntevo.q.core.prop.BooleanProperty
{
	private final String key;
	private final boolean defaultValue;

	protected BooleanProperty(String key, boolean defaultValue)
	{
		this.key = key;
		this.defaultValue = defaultValue;
	}

	@Override
	public boolean getValue()
	{
		return SystemConfig.getBoolean(key, defaultValue);
	}
}
