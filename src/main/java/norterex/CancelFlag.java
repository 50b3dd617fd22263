/*
 * Settable cancel state; the field is volatile, so a flag set on one thread is seen by a poller on
 * another.
 */
package norterex;

public final class CancelFlag implements Cancel {
  private volatile boolean cancelled;

  @Override
  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }
}
