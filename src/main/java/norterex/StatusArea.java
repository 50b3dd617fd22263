package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * A short status text at the edge of the window.
 */
public class StatusArea {

  private Label label;
  private String text = "";

  @NotNull
  public Control createControl(@NotNull Composite parent) {
    label = new Label(parent, SWT.NONE);
    label.setText(text);
    return label;
  }

  public void setText(@NotNull String text) {
    this.text = text;
    if (label != null && !label.isDisposed()) {
      label.setText(text);
      label.getParent().layout();
    }
  }
}
