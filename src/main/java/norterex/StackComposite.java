/*
 * Composite that shows one child at a time through a StackLayout.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.*;

public class StackComposite extends Composite {

  private final StackLayout layout = new StackLayout() {
    @Override
    protected void layout(Composite composite, boolean flushCache) {
      // When no child has been chosen, the first child is shown rather than leaving the area
      // blank.
      if (topControl == null && composite.getChildren().length > 0) {
        topControl = composite.getChildren()[0];
      }
      super.layout(composite, flushCache);
    }
  };

  public StackComposite(Composite parent) {
    super(parent, SWT.NONE);
    setLayout(layout);
  }

  public void show(Control control) {
    layout.topControl = control;
    // layout(true) flushes cached sizes so the newly shown control is laid out at once.
    layout(true);
  }
}
