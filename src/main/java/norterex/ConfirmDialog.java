/*
 * Builds modal, resizable SWT dialogs: shell makes the titled grid shell, and open adds
 * right-aligned buttons, packs the shell and shows it without blocking. The confirm action is read
 * only when its button is pressed, so withAction still takes effect after construction.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

public final class ConfirmDialog {
  @Nullable private ActionRunnable action;

  public ConfirmDialog(DialogType type, String id, String title, String header,
                       String message, String confirm, DialogIcons icon, boolean cancelable,
                       ParentWindow parent) {
    Shell shell = shell(parent, title, id, 2);
    // With DialogIcons.none the label has no image but still fills the first grid column.
    new Label(shell, SWT.NONE).setImage(icon == DialogIcons.system ? shell.getDisplay().getSystemImage(type.icon) : null);
    Label text = new Label(shell, SWT.WRAP);
    GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
    // The 420-pixel hint limits the width the wrapped text is laid out in when the shell packs.
    data.widthHint = 420;
    text.setLayoutData(data);
    text.setText(header + "\n\n" + message);
    open(shell, 2, confirm, cancelable, () -> {
      if (action != null) {
        action.run();
      }
    });
  }

  public ConfirmDialog withAction(ActionRunnable action) {
    this.action = action;
    return this;
  }

  static Shell shell(ParentWindow parent, String title, String id, int columns) {
    Shell shell = new Shell(parent.getShell(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE);
    shell.setText(title);
    // The id is stored as the shell's data.
    shell.setData(id);
    shell.setLayout(new GridLayout(columns, false));
    return shell;
  }

  // onConfirm runs before the shell is disposed.
  static void open(Shell shell, int columns, String confirm, boolean cancelable, Runnable onConfirm) {
    Composite buttons = new Composite(shell, SWT.NONE);
    // Spans every column and aligns to the trailing edge.
    buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, columns, 1));
    buttons.setLayout(new RowLayout());
    // As the default button, confirm is also triggered by Enter.
    shell.setDefaultButton(button(buttons, confirm, () -> {
      onConfirm.run();
      shell.dispose();
    }));
    if (cancelable) {
      // Cancel disposes the shell without running onConfirm.
      button(buttons, "Cancel", shell::dispose);
    }
    shell.pack();
    shell.open();
  }

  private static Button button(Composite parent, String text, Runnable onSelect) {
    Button button = new Button(parent, SWT.PUSH);
    button.setText(text);
    button.addListener(SWT.Selection, e -> onSelect.run());
    return button;
  }

  static void show(ParentWindow parent, DialogType type, String title, String message) {
    // asyncExec lets show be called from any thread; the title doubles as the header, and there is
    // a single OK button with no Cancel.
    parent.getShell().getDisplay().asyncExec(
      () -> new ConfirmDialog(type, "stdMessage", title, title, message, "OK", DialogIcons.defaultIcon(), false, parent));
  }
}
