/*
 * Reads system properties prefixed with norterex. getBoolean uses the default only when the
 * property is unset; any value other than true (in any case) gives false.
 */
package norterex;

public final class SystemConfig
{
	public static String getString(String key, String defaultValue)
	{
		return System.getProperty("norterex." + key, defaultValue);
	}

	public static boolean getBoolean(String key, boolean defaultValue)
	{
		String value = getString(key, null);
		return value != null ? Boolean.parseBoolean(value) : defaultValue;
	}
}
