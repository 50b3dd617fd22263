package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Line numbers in the Blame and Origin views on or off.
 */
class FrameAction extends ChangeAction {
  private final BlameFrame frame;

  public FrameAction(@NotNull BlameFrame frame) {
    super("Show Line Numbers");
    this.frame = frame;
    setCheckable(true);
    setChecked(frame.isShowLineNumbers());
    frame.getEvents().subscribe(changes -> setChecked(frame.isShowLineNumbers()), "show-line-numbers");
  }

  @Override
  protected void execute() {
    frame.setShowLineNumbers(!frame.isShowLineNumbers());
  }
}
