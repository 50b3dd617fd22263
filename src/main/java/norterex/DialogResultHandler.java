package norterex;

/**
 * What a dialog does when the user confirms it.
 */
public abstract class DialogResultHandler
{
	protected abstract void handle ();
}
