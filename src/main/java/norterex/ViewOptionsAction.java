/*
 * A checkable action that sets line history to one fixed visibility; a Show and a Hide instance
 * mirror each other, each checked while the current visibility equals its own value.
 */
package norterex;

class ViewOptionsAction extends ChangeAction {
  private final ViewOptions options;
  private final boolean visible;

  public ViewOptionsAction(ViewOptions options, boolean visible) {
    super(visible ? "Show Line History" : "Hide Line History");
    this.options = options;
    this.visible = visible;
    setCheckable(true);
    setChecked(options.isLineHistoryVisible() == visible);
    // Keeps the check mark in step when the visibility changes elsewhere, including through the
    // other instance.
    options.addListener(() -> setChecked(options.isLineHistoryVisible() == visible));
  }

  @Override
  protected void execute() {
    options.setLineHistoryVisible(visible);
  }
}
