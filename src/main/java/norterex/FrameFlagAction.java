package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Lays the Blame and Origin views out side by side (horizontal) or one above the other (vertical).
 */
class FrameFlagAction extends ChangeAction {
  private final BlameFrame frame;
  private final boolean horizontal;

  public FrameFlagAction(@NotNull BlameFrame frame, boolean horizontal) {
    super(horizontal ? "Horizontal Layout" : "Vertical Layout");
    this.frame = frame;
    this.horizontal = horizontal;
    setCheckable(true);
    setChecked(frame.isHorizontalLayout() == horizontal);
    frame.getEvents().subscribe(changes -> setChecked(frame.isHorizontalLayout() == horizontal), "frame-layout-changed");
  }

  @Override
  protected void execute() {
    frame.setHorizontalLayout(horizontal);
  }
}
