package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A notification reminding to register; opening it explains the evaluation in force.
 *
 * @param timeout milliseconds after which it hides itself, 0 to stay until closed
 */
public record RegistrationReminder(@NotNull BlameFrame frame, @NotNull String id, @Nullable String details, @NotNull String text,
                                   @NotNull NotificationKind kind, @NotNull NotificationArea area, boolean closable,
                                   @NotNull NotificationArea notifications, int timeout, @NotNull MainWindow window) {

  public void open() {
    MessageBox box = new MessageBox(window.getShell(), SWT.ICON_INFORMATION | SWT.OK);
    box.setText(text);
    box.setMessage(details != null ? details : frame.getTitle(false) + "\n\nNo registration is available for this build.");
    box.open();
  }

  public void close() {
    notifications.hide(this);
  }
}
