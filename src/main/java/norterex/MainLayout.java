/*
 * Stretches one root control over the composite's client area and uses the root's preferred size
 * as the composite's.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.*;

public class MainLayout extends Layout {

  private final Composite root;

  public MainLayout(Composite root) { this.root = root; }

  @Override
  protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
    return LayoutHints.computeSize(root, wHint, hHint, flushCache);
  }

  @Override
  protected void layout(Composite composite, boolean flushCache) {
    root.setBounds(composite.getClientArea());
    // Keeps the root at the bottom of the z-order.
    root.moveBelow(null);
  }
}
