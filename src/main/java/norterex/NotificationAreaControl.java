package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.jetbrains.annotations.NotNull;

/**
 * Shows the notifications of an area; each can be opened, and closed when closable.
 */
public final class NotificationAreaControl {

  private NotificationAreaControl() {
  }

  @NotNull
  public static Control create(@NotNull NotificationArea area, @NotNull NotificationArea notifications, @NotNull Composite parent) {
    Composite control = new Composite(parent, SWT.NONE);
    control.setLayout(new RowLayout(SWT.VERTICAL));
    Runnable fill = () -> {
      if (control.isDisposed()) {
        return;
      }
      for (Control child : control.getChildren()) {
        child.dispose();
      }
      for (RegistrationReminder notification : area.getShown()) {
        Composite row = new Composite(control, SWT.NONE);
        row.setLayout(new RowLayout(SWT.HORIZONTAL));
        Link link = new Link(row, SWT.NONE);
        link.setText("<a>" + notification.text() + "</a>");
        link.addListener(SWT.Selection, e -> notification.open());
        if (notification.closable()) {
          Button close = new Button(row, SWT.PUSH | SWT.FLAT);
          close.setText("x");
          close.addListener(SWT.Selection, e -> notifications.hide(notification));
        }
        if (notification.timeout() > 0) {
          control.getDisplay().timerExec(notification.timeout(), () -> notifications.hide(notification));
        }
      }
      control.getParent().layout(true, true);
    };
    area.addListener(fill);
    fill.run();
    return control;
  }
}
