/*
 * Toggles highlighting of blame changes on the frame; its checked state is re-read on each
 * highlight-blame-changes event.
 */
package norterex;

class FrameCommandAction extends ChangeAction {
  private final BlameFrame frame;

  public FrameCommandAction(BlameFrame frame) {
    super("Highlight Blame Changes");
    this.frame = frame;
    followState(frame.getEvents(), frame::isHighlightBlameChanges, "highlight-blame-changes");
  }

  @Override
  protected void execute() {
    frame.setHighlightBlameChanges(!frame.isHighlightBlameChanges());
  }
}
