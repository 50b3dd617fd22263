/*
 * Supplies the SWT Shell of the window that owns a component.
 */
package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public interface ParentWindow {
  @NotNull
  Shell getShell();
}
