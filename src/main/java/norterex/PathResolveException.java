/*
 * A checked exception with only a message, raised for a path that cannot be resolved.
 */
package norterex;

public class PathResolveException extends Exception
{
	public PathResolveException(String message)
	{
		super(message);
	}
}
