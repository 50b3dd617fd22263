/*
 * Builds text piece by piece while recording SWT bold or italic style ranges, then pushes both
 * into a StyledText widget.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.*;

public class RichText {

  private final StringBuilder text = new StringBuilder();
  private final List<StyleRange> styles = new ArrayList<>();

  public RichText append(String s) { return append(s, SWT.NORMAL); }
  public RichText appendBold(String s) { return append(s, SWT.BOLD); }
  public RichText appendItalic(String s) { return append(s, SWT.ITALIC); }

  /**
   * Each styled range starts at the text length before appending, so its offsets match the final
   * text. For example, append("id: ") then appendBold("42") records start 4, length 2. Normal text
   * gets no range.
   */
  private RichText append(String s, int fontStyle) {
    if (fontStyle != SWT.NORMAL) {
      StyleRange range = new StyleRange();
      range.start = text.length();
      range.length = s.length();
      range.fontStyle = fontStyle;
      styles.add(range);
    }
    text.append(s);
    return this;
  }

  /**
   * The text must be set before the ranges, since SWT rejects ranges that fall outside the
   * widget's current text.
   */
  public void applyTo(StyledText widget) {
    widget.setText(text.toString());
    widget.setStyleRanges(styles.toArray(new StyleRange[0]));
  }

  @Override public String toString() { return text.toString(); }
}
