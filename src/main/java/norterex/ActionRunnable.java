package norterex;

/**
 * Runnable whose run always delegates to the subclass's execute.
 */
abstract class ActionRunnable implements Runnable {

	protected abstract void execute();

	@Override
	public final void run() {
		execute();
	}
}
