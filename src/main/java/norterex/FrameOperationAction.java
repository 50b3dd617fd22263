package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Highlighting of the changes in the Origin view on or off.
 */
class FrameOperationAction extends ChangeAction {
  private final BlameFrame frame;

  public FrameOperationAction(@NotNull BlameFrame frame) {
    super("Highlight Origin Changes");
    this.frame = frame;
    setCheckable(true);
    setChecked(frame.isHighlightOriginChanges());
    frame.getEvents().subscribe(changes -> setChecked(frame.isHighlightOriginChanges()), "highlight-origin-changes");
  }

  @Override
  protected void execute() {
    frame.setHighlightOriginChanges(!frame.isHighlightOriginChanges());
  }
}
