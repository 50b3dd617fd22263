/*
 * Builds a row of links for the reminders shown in one area and rebuilds the row each time that
 * area reports a change. Close buttons and timeouts hide a reminder through the second area
 * argument, whose hide then acts on the reminder's own area.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.*;

public final class NotificationAreaControl {

  private NotificationAreaControl() {
  }

  public static Control create(NotificationArea area, NotificationArea notifications, Composite parent) {
    Composite control = new Composite(parent, SWT.NONE);
    control.setLayout(new RowLayout());
    Runnable fill = () -> {
      // The row is rebuilt from scratch: every existing child is disposed before the links are
      // recreated.
      for (Control child : control.getChildren()) { child.dispose(); }
      for (RegistrationReminder notification : area.getShown()) {
        Link link = new Link(control, SWT.NONE);
        link.setText("<a>" + notification.text() + "</a>");
        link.addListener(SWT.Selection, e -> notification.open());
        if (notification.closable()) {
          Button close = new Button(control, SWT.PUSH);
          close.setText("x");
          close.addListener(SWT.Selection, e -> notifications.hide(notification));
        }
        if (notification.timeout() > 0) {
          // timerExec takes the delay in milliseconds and runs the hide on the UI thread.
          control.getDisplay().timerExec(notification.timeout(), () -> notifications.hide(notification));
        }
      }
      // Lays out the parent as well, so a row that grew or shrank gets its new size.
      control.getParent().layout(true, true);
    };
    area.addListener(() -> {
      // The listener stays registered after the control is disposed, so it checks first and skips
      // the rebuild.
      if (!control.isDisposed()) { fill.run(); }
    });
    fill.run();
    return control;
  }
}
