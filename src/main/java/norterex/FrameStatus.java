package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * The status bar of the blame window: shows the state the frame publishes and passes the line numbers and the
 * line history's visibility on to the views and the model.
 */
public class FrameStatus {
  private final BlameFrame frame;
  private Label label;

  public FrameStatus(BlameFrame frame, SessionContext session) {
    this.frame = frame;
    // Redraws the label on perspective, layout and line-number changes. Until createControl runs,
    // the label is null and update does nothing.
    frame.getEvents().subscribe(topics -> update(), "model-view-changed", "frame-layout-changed", "show-line-numbers");
    ViewOptions options = frame.getViewOptions();
    // Keeps the model's line-history visibility in step with the view options.
    options.addListener(() -> frame.getModel().setLineHistoryVisible(options.isLineHistoryVisible()));
  }

  public Control createControl(Composite parent) {
    label = new Label(parent, SWT.NONE);
    update();
    return label;
  }

  /**
   * Both views are switched together so their line numbers stay in step.
   */
  public void setShowLineNumbers(boolean showLineNumbers) {
    frame.getBlameView().setShowLineNumbers(showLineNumbers);
    frame.getOriginView().setShowLineNumbers(showLineNumbers);
  }

  public void dispose() {
    if (label != null) {
      label.dispose();
    }
  }

  private void update() {
    if (label != null && !label.isDisposed()) {
      label.setText(frame.getModel().getPerspective() + (frame.isHorizontalLayout() ? " | horizontal" : " | vertical")
        + (frame.isShowLineNumbers() ? " | line numbers" : ""));
      // The parent is laid out again because the label's width changes with its text.
      label.getParent().layout();
    }
  }
}
