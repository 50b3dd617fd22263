/*
 * Notification that opens an information box titled with its text. When details are null, the box
 * shows the frame title plus a fixed no-registration message. close removes the notification from
 * notifications.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

public record RegistrationReminder(BlameFrame frame, String id, String details, String text,
                                   NotificationKind kind, NotificationArea area, boolean closable,
                                   NotificationArea notifications, int timeout, MainWindow window) {

  public void open() {
    MessageBox box = new MessageBox(window.getShell(), SWT.ICON_INFORMATION | SWT.OK);
    box.setText(text);
    box.setMessage(details != null ? details : frame.getTitle(false) + "\n\nNo registration is available for this build.");
    box.open();
  }

  public void close() { notifications.hide(this); }
}
