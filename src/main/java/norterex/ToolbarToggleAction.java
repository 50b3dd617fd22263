/*
 * A checkable action that flips the stored toolbar visibility and mirrors it in the check mark.
 * Once the pane's control exists, it also shows or hides that control and asks the host to lay out
 * the pane again.
 */
package norterex;

class ToolbarToggleAction extends ChangeAction {
  private final AbstractViewPane pane;
  private final ToolbarSettings settings;

  public ToolbarToggleAction(AbstractViewPane pane, ToolbarSettings settings) {
    super("Show Toolbar");
    this.pane = pane;
    this.settings = settings;
    setCheckable(true);
    setChecked(settings.isVisible());
  }

  @Override
  protected void execute() {
    settings.setVisible(!settings.isVisible());
    setChecked(settings.isVisible());
    if (pane.getControl() != null) {
      pane.getControl().setVisible(settings.isVisible());
      pane.getHost().relayout(pane);
    }
  }
}
