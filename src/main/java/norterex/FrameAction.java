/*
 * Toggles line numbers on the blame frame; its checked state is re-read from the frame on each
 * show-line-numbers event.
 */
package norterex;

class FrameAction extends ChangeAction {
  private final BlameFrame frame;

  public FrameAction(BlameFrame frame) {
    super("Show Line Numbers");
    this.frame = frame;
    followState(frame.getEvents(), frame::isShowLineNumbers, "show-line-numbers");
  }

  @Override
  protected void execute() {
    frame.setShowLineNumbers(!frame.isShowLineNumbers());
  }
}
