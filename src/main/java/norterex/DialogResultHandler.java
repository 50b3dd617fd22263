/*
 * Base class whose single handle step is supplied by subclasses.
 */
package norterex;

public abstract class DialogResultHandler
{
	protected abstract void handle ();
}
