package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Highlighting of the changes in the Blame view on or off.
 */
class FrameCommandAction extends ChangeAction {
  private final BlameFrame frame;

  public FrameCommandAction(@NotNull BlameFrame frame) {
    super("Highlight Blame Changes");
    this.frame = frame;
    setCheckable(true);
    setChecked(frame.isHighlightBlameChanges());
    frame.getEvents().subscribe(changes -> setChecked(frame.isHighlightBlameChanges()), "highlight-blame-changes");
  }

  @Override
  protected void execute() {
    frame.setHighlightBlameChanges(!frame.isHighlightBlameChanges());
  }
}
