/*
 * Static factories for a plain SWT composite without style bits and for a pane container under the
 * given parent.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public final class Widgets {

  private Widgets() {
  }

  public static Composite createComposite(Composite parent) { return new Composite(parent, SWT.NONE); }
  public static PaneContainer createPane(Composite parent) { return new PaneContainer(parent); }
}
