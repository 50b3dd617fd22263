package norterex;

public final class ActionSession implements ProgressMonitor {
  private final Cancel cancel;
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

  @Override
  public void beginTask(String title) {
  }

  @Override
  public boolean isCancelled() {
    return cancel.isCancelled();
  }
}
