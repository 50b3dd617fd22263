/*
 * Selects one of the two frame layouts, one instance per layout; each shows as checked only while
 * the frame's horizontal flag equals its own, rechecked on frame-layout-changed.
 */
package norterex;

class FrameFlagAction extends ChangeAction {
  private final BlameFrame frame;
  private final boolean horizontal;

  public FrameFlagAction(BlameFrame frame, boolean horizontal) {
    super(horizontal ? "Horizontal Layout" : "Vertical Layout");
    this.frame = frame;
    this.horizontal = horizontal;
    followState(frame.getEvents(), () -> frame.isHorizontalLayout() == horizontal, "frame-layout-changed");
  }

  @Override
  protected void execute() {
    frame.setHorizontalLayout(horizontal);
  }
}
