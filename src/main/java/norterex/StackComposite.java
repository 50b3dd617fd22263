package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Children stacked on each other; one of them (by default the first) is shown.
 */
public class StackComposite extends Composite {

  @Nullable private Control top;

  public StackComposite(@NotNull Composite parent) {
    super(parent, SWT.NONE);
    setLayout(new Layout() {
      @Override
      protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
        Control shown = getTop();
        return shown != null ? LayoutHints.computeSize(shown, wHint, hHint, flushCache) : new Point(0, 0);
      }

      @Override
      protected void layout(Composite composite, boolean flushCache) {
        Control shown = getTop();
        Rectangle area = getClientArea();
        for (Control child : getChildren()) {
          child.setVisible(child == shown);
        }
        if (shown != null) {
          shown.setBounds(area);
        }
      }
    });
  }

  @Nullable
  public Control getTop() {
    Control[] children = getChildren();
    return top != null && !top.isDisposed() ? top : children.length > 0 ? children[0] : null;
  }

  public void show(@NotNull Control control) {
    top = control;
    layout(true);
  }
}
