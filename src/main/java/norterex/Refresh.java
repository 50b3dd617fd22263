/*
 * Static helpers for SWT's UI thread.
 */
package norterex;

import org.eclipse.swt.widgets.*;

public final class Refresh {

  private Refresh() {
  }

  public static void runLater(Runnable job, Control control) {
    Display display = control.getDisplay();
    display.asyncExec(() -> {
      // The control may be disposed by the time the queued job runs, and then the job is dropped.
      if (!control.isDisposed()) { job.run(); }
    });
  }

  /**
   * Passes only on threads that have no SWT Display.
   */
  public static void assertNotUiThread() {
    Checks.checkState(Display.findDisplay(Thread.currentThread()) == null, "must not run on the UI thread");
  }

  public static void beep() { Display.getDefault().beep(); }
}
