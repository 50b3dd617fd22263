package norterex;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Shows or hides the pane's toolbar; kept in the toolbar settings.
 */
class ToolbarToggleAction extends ChangeAction {
  private final AbstractViewPane pane;
  private final ToolbarSettings settings;

  public ToolbarToggleAction(@NotNull AbstractViewPane pane, @NotNull ToolbarSettings settings) {
    super("Show Toolbar");
    this.pane = pane;
    this.settings = settings;
    setCheckable(true);
    setChecked(settings.isVisible());
  }

  @Override
  protected void execute() {
    boolean visible = !settings.isVisible();
    settings.setVisible(visible);
    setChecked(visible);
    Control control = pane.getControl();
    if (control != null) {
      control.setVisible(visible);
      pane.getHost().relayout(pane);
    }
  }
}
