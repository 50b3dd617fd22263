/*
 * Logger that also sends trace messages to the platform System.Logger of the same name.
 */
package norterex;

public final class DebugLog extends Logger
{
	private final System.Logger log;

	public DebugLog(String name)
	{
		super(name);
		this.log = System.getLogger(name);
	}

	public void trace(String message)
	{
		log.log(System.Logger.Level.TRACE, message);
	}
}
