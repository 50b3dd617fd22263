/*
 * Toggles origin-change highlighting on the frame; its checked state is re-read from the frame on
 * each highlight-origin-changes event.
 */
package norterex;

class FrameOperationAction extends ChangeAction {
  private final BlameFrame frame;

  public FrameOperationAction(BlameFrame frame) {
    super("Highlight Origin Changes");
    this.frame = frame;
    followState(frame.getEvents(), frame::isHighlightOriginChanges, "highlight-origin-changes");
  }

  @Override
  protected void execute() {
    frame.setHighlightOriginChanges(!frame.isHighlightOriginChanges());
  }
}
