/*
 * Holds a message label above a read-only StyledText with the loaded file. It tracks two origins:
 * loaded, whose file and revision the text holds, and origin, the one the model selects. The block
 * is painted only when both match in location and revision, so it is never drawn over a file that
 * is still loading. Every change goes through refresh, which repaints all line backgrounds, and
 * update, setContent, setChangedLines and setHighlightChanges all call it.
 */
package norterex;

import java.util.BitSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.*;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.layout.*;
import org.eclipse.swt.widgets.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The origin's file at its revision with the origin block (and its lines differing from the blamed block) highlighted. */
public class OriginView {

  private final Composite control;
  private final Label message;
  private final StyledText text;
  private final ColorScheme colors;
  private boolean showLineNumbers;
  private boolean highlightChanges;
  private BlameOrigin loaded;
  private BlameOrigin origin;
  /**
   * File line numbers that differ from the blamed block, as set by setChangedLines.
   */
  private BitSet changed = new BitSet();
  /**
   * The caret line's row within the Blame view's visible lines, used to put the origin line at the
   * same screen row.
   */
  private int row;

  public OriginView(@NotNull Composite parent, @NotNull ColorScheme colors, @NotNull ViewResources resources) {
    this.colors = colors;
    control = new Composite(parent, SWT.NONE);
    control.setLayout(new GridLayout());
    message = new Label(control, SWT.NONE);
    message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    text = new StyledText(control, SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY | SWT.FULL_SELECTION);
    text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    text.setFont(resources.getTextFont());
    text.addLineStyleListener(e -> {
      if (showLineNumbers) {
        StyleRange style = new StyleRange();
        // Bullet width is the digit count of the line count plus two, at a fixed 9 pixels each:
        // 1234 lines give (4+2)*9 = 54 pixels.
        style.metrics = new GlyphMetrics(0, 0, (String.valueOf(text.getLineCount()).length() + 2) * 9);
        e.bullet = new Bullet(ST.BULLET_NUMBER, style);
        e.bulletIndex = text.getLineAtOffset(e.lineOffset);
      }
    });
  }

  /** Shows the model's origin block in the row of the Blame view's caret line. */
  public void update(@NotNull BlameModel model, @NotNull BlameView blameView) {
    // An identity comparison: a different origin object scrolls to it, while the same object keeps
    // the current scroll position.
    boolean moved = origin != model.getOrigin();
    origin = model.getOrigin();
    StyledText blame = blameView.getTextWidget();
    row = blame.getLineAtOffset(blame.getCaretOffset()) - blame.getTopIndex();
    refresh(moved);
  }

  void setContent(BlameOrigin origin, String content) {
    loaded = origin;
    // The old diff result is dropped, so it cannot paint lines of the new content.
    changed = new BitSet();
    text.setText(content);
    refresh(true);
  }

  void setChangedLines(BlameOrigin origin, BitSet lines) {
    // Diff results for any origin other than the current one are ignored, because they arrive
    // after background work that may be out of date.
    if (origin.equals(this.origin)) {
      changed = lines;
      refresh(false);
    }
  }

  private void refresh(boolean reveal) {
    BlameOrigin o = origin;
    int lines = text.getLineCount();
    // Clears every background first, so leftover highlighting vanishes even when nothing is drawn
    // below.
    text.setLineBackground(0, lines, null);
    if (o == null || loaded == null || !o.location().equals(loaded.location()) || !o.revision().equals(loaded.revision())) {
      return;
    }
    // end is exclusive and capped at the line count, in case the text is shorter than the block.
    for (int line = o.start(); line < o.end() && line < lines; line++) {
      // Differing lines get the active-revision colour only while highlightChanges is on; the
      // other block lines get the origin colour.
      boolean differs = highlightChanges && changed.get(line);
      text.setLineBackground(line, 1, differs ? colors.getActiveRevision() : colors.getOriginSelectedRevision());
    }
    if (reveal && o.line() < lines) {
      text.setTopIndex(Math.max(0, o.line() - row));
      text.setCaretOffset(text.getOffsetAtLine(o.line()));
    }
  }

  /** Moves the caret to the start of the next run of lines which differ from the blamed block. */
  public boolean selectNextChange(int step) {
    message.setText("");
    // Starts at the line after the caret, or before it for a negative step, and stops at either
    // end of the text.
    for (int line = text.getLineAtOffset(text.getCaretOffset()) + step; line >= 0 && line < text.getLineCount(); line += step) {
      // A run starts at a changed line whose previous line is unchanged: with changed {7,8,9,15},
      // going forward from 3 stops at 7 and going forward from 8 stops at 15.
      if (changed.get(line) && (line == 0 || !changed.get(line - 1))) {
        text.setCaretOffset(text.getOffsetAtLine(line));
        text.showSelection();
        return true;
      }
    }
    // Nothing found: the caret stays where it was, and the message was already cleared.
    return false;
  }

  public void showMessage(int step, @NotNull String text) {
    message.setText(text);
  }

  public void setShowLineNumbers(boolean showLineNumbers) {
    this.showLineNumbers = showLineNumbers;
    // Redraws the whole text so the line style listener adds or removes the bullets.
    text.redrawRange(0, text.getCharCount(), true);
  }

  public void setHighlightChanges(boolean highlightChanges) {
    this.highlightChanges = highlightChanges;
    refresh(false);
  }

  public void addFocusListener(@NotNull FocusListener listener) {
    text.addFocusListener(listener);
  }

  public boolean isFocused() {
    return text.isFocusControl();
  }

  public void setTitleFont(@Nullable Font font) {
    if (!message.isDisposed()) {
      message.setFont(font);
    }
  }

  /**
   * Uses the style's width for both the grid layout's margin width and height.
   */
  public void setBorderStyle(@NotNull BorderStyle style) {
    ((GridLayout)control.getLayout()).marginWidth = ((GridLayout)control.getLayout()).marginHeight = style.getWidth();
  }

  public Control getControl() {
    return control;
  }
}
