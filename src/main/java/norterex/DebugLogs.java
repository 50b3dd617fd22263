/*
 * Hands out one shared DebugLog per name, created on first request; concurrent callers get the
 * same instance.
 */
package norterex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DebugLogs
{
	private static final Map<String, DebugLog> logs = new ConcurrentHashMap<>();

	public static DebugLog getLog(String name)
	{
		return logs.computeIfAbsent(name, DebugLog::new);
	}
}
