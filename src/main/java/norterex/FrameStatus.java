package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * The status bar of the blame window: the perspective and the view settings the frame publishes; it also
 * carries the line history's visibility from the view options to the model.
 */
public class FrameStatus {
  private final BlameFrame frame;
  private boolean showLineNumbers;
  private Label label;
  private boolean disposed;

  public FrameStatus(@NotNull BlameFrame frame, @NotNull SessionContext session) {
    this.frame = frame;
    this.showLineNumbers = session.getPreferences().isShowLineNumbers();
    frame.getEvents().subscribe(topics -> update(), "model-view-changed", "model-options-changed",
      "frame-layout-changed", "highlight-blame-changes", "highlight-origin-changes");
    ViewOptions options = frame.getViewOptions();
    options.addListener(() -> frame.getModel().setLineHistoryVisible(options.isLineHistoryVisible()));
  }

  @NotNull
  public Control createControl(@NotNull Composite parent) {
    label = new Label(parent, SWT.NONE);
    update();
    return label;
  }

  public Control getControl() {
    return label;
  }

  public void setShowLineNumbers(boolean showLineNumbers) {
    this.showLineNumbers = showLineNumbers;
    update();
  }

  @NotNull
  public String getText() {
    StringBuilder text = new StringBuilder(String.valueOf(frame.getModel().getPerspective()));
    text.append(frame.isHorizontalLayout() ? " | horizontal" : " | vertical");
    if (showLineNumbers) {
      text.append(" | line numbers");
    }
    if (frame.getModel().isLineHistoryVisible()) {
      text.append(" | line history");
    }
    if (frame.isHighlightBlameChanges()) {
      text.append(" | blame changes");
    }
    if (frame.isHighlightOriginChanges()) {
      text.append(" | origin changes");
    }
    return text.toString();
  }

  public void dispose() {
    disposed = true;
    if (label != null) {
      label.dispose();
    }
  }

  private void update() {
    if (!disposed && label != null && !label.isDisposed()) {
      label.setText(getText());
      label.getParent().layout();
    }
  }
}
