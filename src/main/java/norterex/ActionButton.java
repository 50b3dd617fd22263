package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A push button that runs an action and follows its enabled state.
 */
public class ActionButton {

  private final Button button;

  public ActionButton(@NotNull String text, boolean primary, @NotNull ChangeAction action, @NotNull Composite parent) {
    button = new Button(parent, SWT.PUSH);
    button.setText(text);
    button.setEnabled(action.isEnabled());
    button.addListener(SWT.Selection, e -> action.run());
    Runnable listener = () -> {
      if (!button.isDisposed()) {
        button.setEnabled(action.isEnabled());
      }
    };
    action.addListener(listener);
    button.addDisposeListener(e -> action.removeListener(listener));
    if (primary) {
      parent.getShell().setDefaultButton(button);
    }
  }

  @NotNull public Control getControl() { return button; }
  public boolean isDisposed() { return button.isDisposed(); }

  public void setText(@NotNull String text) {
    button.setText(text);
    button.getParent().layout();
  }
}
