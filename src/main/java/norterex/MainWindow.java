/*
 * Creates the top-level fill-layout shell at the primary monitor's client-area corner, at 90% of
 * its width and height.
 */
package norterex;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.*;

public class MainWindow implements ParentWindow {

  private final Shell shell;

  public MainWindow(Display display) {
    shell = new Shell(display);
    shell.setLayout(new FillLayout());
    Rectangle area = display.getPrimaryMonitor().getClientArea();
    // For example, a 1920x1080 area gives 1728x972.
    shell.setBounds(area.x, area.y, area.width * 9 / 10, area.height * 9 / 10);
  }

  @Override public Shell getShell() { return shell; }
}
