/*
 * Shows a bordered label in the top-right corner of the blame text. The label holds the message,
 * author and date of the ref entry found for the selected revision. update hides the label when no
 * entry is found. place sizes the label to its text and aligns it to the right edge whenever the
 * text, the font or the blame text's size changes. Double-clicking the label runs the go-deeper
 * action.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SummaryView {

  private final StyledText blameText;
  private final Label summary;

  public SummaryView(ChangeAction goDeeper, Composite frame, StyledText blameText,
                     ColorScheme colors, ViewResources.Factory images, ViewResources resources) {
    this.blameText = blameText;
    // The label is a child of the styled text so it floats over it, and it stays hidden until
    // update finds an entry.
    summary = new Label(blameText, SWT.BORDER);
    summary.setBackground(colors.getBlameActiveBackground());
    summary.setForeground(colors.getBlameForeground());
    summary.setVisible(false);
    summary.addListener(SWT.MouseDoubleClick, e -> goDeeper.run());
    // Keeps the label at the right edge when the blame text is resized.
    blameText.addListener(SWT.Resize, e -> place());
  }

  public void update(@NotNull BlameModel model) {
    // Calls made after dispose return without touching the widget.
    if (summary.isDisposed()) {
      return;
    }

    SelectedFile file = model.getSelectedFile();
    RefFinder refs = model.getRefFinder();
    // With no revision or no ref finder there is no entry, which hides the label.
    RefEntry entry = file.getRevision() != null && refs != null ? refs.find(file.getRevision()) : null;
    summary.setVisible(entry != null);
    if (entry != null) {
      BlameDetails details = entry.getInfo().getDetails();
      summary.setText(details.getMessage() + "\n" + details.getAuthorName() + ", " + Dates.format(details.getDate()));
      place();
    }
  }

  public void setTitleFont(@Nullable Font font) {
    if (!summary.isDisposed()) {
      summary.setFont(font);
      place();
    }
  }

  public void dispose() {
    summary.dispose();
  }

  private void place() {
    if (summary.isDisposed()) {
      return;
    }
    Point size = summary.computeSize(SWT.DEFAULT, SWT.DEFAULT);
    // x is clamped at zero, so a label wider than the client area starts at the left edge. For
    // example, a 300-wide area and a 120-wide label give x = 180.
    summary.setBounds(Math.max(0, blameText.getClientArea().width - size.x), 0, size.x, size.y);
  }
}
