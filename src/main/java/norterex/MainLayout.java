package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.jetbrains.annotations.NotNull;

/**
 * Gives the root all of the frame; other children float above it where they place themselves.
 */
public class MainLayout extends Layout {

  private final Composite root;

  public MainLayout(@NotNull Composite root) { this.root = root; }

  @Override
  protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
    return LayoutHints.computeSize(root, wHint, hHint, flushCache);
  }

  @Override
  protected void layout(Composite composite, boolean flushCache) {
    root.setBounds(composite.getClientArea());
    for (Control child : composite.getChildren()) {
      if (child != root) {
        child.moveAbove(root);
      }
    }
  }
}
