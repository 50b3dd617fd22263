package norterex;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * The program's top-level window.
 */
public class MainWindow implements ParentWindow {

  private final Shell shell;

  public MainWindow(@NotNull Display display) {
    shell = new Shell(display);
    shell.setLayout(new FillLayout());
    shell.setSize(1200, 800);
  }

  @NotNull @Override public Shell getShell() { return shell; }
}
