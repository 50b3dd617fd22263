/*
 * Shows an exception in an error message box, run on the window's display thread.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;

public final class ErrorReporter {

  private ErrorReporter() {
  }

  public static void report(Exception e, boolean withCause, ParentWindow window) {
    // String.valueOf turns a null message into "null"; each cause follows on its own line as its
    // toString.
    StringBuilder text = new StringBuilder(String.valueOf(e.getMessage()));
    for (Throwable cause = e.getCause(); withCause && cause != null; cause = cause.getCause()) {
      text.append("\n").append(cause);
    }
    Shell shell = window.getShell();
    shell.getDisplay().asyncExec(() -> {
      // The window may have closed before the queued box runs, so a disposed shell shows nothing.
      if (shell.isDisposed()) { return; }
      MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
      box.setText(AppInfo.getName());
      box.setMessage(text.toString());
      box.open();
    });
  }
}
