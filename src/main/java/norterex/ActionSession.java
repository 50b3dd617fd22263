package norterex;

/**
 * Progress monitor for one action run that carries a user-confirmation flag and a cancel source.
 * ActionStep.start checks the flag before it submits a step.
 */
public final class ActionSession implements ProgressMonitor {
  private final Cancel cancel;
  /**
   * volatile so that a confirm on one thread is seen by a step that checks it on another.
   */
  private volatile boolean confirmed;

  public ActionSession(Cancel cancel) {
    this.cancel = cancel;
  }

  public void confirm() {
    confirmed = true;
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  // A progress job as the cancel source shows the task.
  @Override
  public void beginTask(String title) {
    // Sources that are not progress sinks ignore the title.
    if (cancel instanceof ProgressSink sink) {
      sink.progress(title);
    }
  }

  @Override
  public boolean isCancelled() {
    return cancel.isCancelled();
  }
}
