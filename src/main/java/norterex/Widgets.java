package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public final class Widgets {

  private Widgets() {
  }

  @NotNull public static Composite createComposite(@NotNull Composite parent) { return new Composite(parent, SWT.NONE); }
  @NotNull public static PaneContainer createPane(@NotNull Composite parent) { return new PaneContainer(parent); }
}
