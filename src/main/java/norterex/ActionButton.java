/*
 * Push button that runs a ChangeAction when pressed and follows the action's enabled state. It
 * listens to the action for changes and stops listening when the button is disposed. It can also
 * become the shell's default button.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;

public class ActionButton {

  private final Button button;

  public ActionButton(String text, boolean primary, ChangeAction action, Composite parent) {
    button = new Button(parent, SWT.PUSH);
    button.setText(text);
    button.setEnabled(action.isEnabled());
    button.addListener(SWT.Selection, e -> action.run());
    Runnable listener = () -> {
      // The action may notify after the button is gone, so disposal is checked before the button
      // is touched.
      if (!button.isDisposed()) { button.setEnabled(action.isEnabled()); }
    };
    action.addListener(listener);
    // Removing the listener on dispose stops the action from holding on to a dead button.
    button.addDisposeListener(e -> action.removeListener(listener));
    // The default button is triggered by Enter in the shell.
    if (primary) { parent.getShell().setDefaultButton(button); }
  }

  public Control getControl() { return button; }
  public boolean isDisposed() { return button.isDisposed(); }

  public void setText(String text) {
    button.setText(text);
    // New text can change the button's size, so the parent is laid out again.
    button.getParent().layout();
  }
}
