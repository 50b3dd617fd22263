/*
 * Keeps a status text and shows it in an SWT label once createControl has built it. A setText call
 * made before that only stores the text, which createControl then applies.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.*;

public class StatusArea {

  private Label label;
  private String text = "";

  public Control createControl(Composite parent) {
    label = new Label(parent, SWT.NONE);
    label.setText(text);
    return label;
  }

  public void setText(String text) {
    this.text = text;
    // The label may not exist yet or may already be disposed; the stored text is updated either
    // way.
    if (label != null && !label.isDisposed()) {
      label.setText(text);
      label.getParent().layout();
    }
  }
}
