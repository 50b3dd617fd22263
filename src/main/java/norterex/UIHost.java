/*
 * Pairs a window with a job queue; the one-argument constructor creates the queue on the window's
 * display.
 */
package norterex;

public record UIHost(ParentWindow window, JobQueue jobs) {
  public UIHost(ParentWindow window) {
    this(window, new JobQueue(window.getShell().getDisplay()));
  }
}
