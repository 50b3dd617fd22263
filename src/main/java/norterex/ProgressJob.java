/*
 * Base for cancellable jobs that log each progress line under their title.
 */
package norterex;

abstract class ProgressJob implements ProgressSink, Cancel {
	private static final Logger LOG = Loggers.get("norterex.ProgressJob");

	final String title;
	final ParentWindow parent;
	private volatile boolean cancelled;

	ProgressJob(String title, ParentWindow parent) {
		this.title = title;
		this.parent = parent;
	}

	public abstract void onCancel();

	public final void cancel() {
		// The flag is set before onCancel runs, so isCancelled already reads true inside it;
		// volatile makes it visible to other threads.
		cancelled = true;
		onCancel();
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void progress(String text) {
		LOG.info(title + ": " + text);
	}
}
