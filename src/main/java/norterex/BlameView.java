/*
 * Renders a blame as one StyledText line per blamed line, each prefixed by a gutter of short
 * commit id, author and date, and colours the lines by commit. update takes a new model and, when
 * its blame changed, render builds the text and refresh repaints the backgrounds and the gutter
 * colour; caret moves and view option changes also call refresh. Double-click, hover and the
 * context menu map a mouse point to a blame line through lineAt, which gives -1 outside the text
 * or while no blame is shown. A message label above the text drops out of the layout while it is
 * empty.
 */
package norterex;

import java.util.*;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.*;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.layout.*;
import org.eclipse.swt.widgets.*;

public class BlameView {

  private final Composite control;
  private final Label message;
  private final StyledText text;
  private final ColorScheme colors;
  private final ViewOptions viewOptions;
  private final Settings settings;
  private final Runnable clearMessage = () -> setMessage("");
  /**
   * Kept even when its blame is unchanged, so navigate reads the current branch and log entries.
   */
  private BlameModel model;
  private BlameModel.Blame blame;
  /**
   * The commit with the latest commit time among the blame's commits; with highlightChanges on,
   * its lines get their own background.
   */
  private RevCommit blamedCommit;
  private boolean showLineNumbers;
  private boolean highlightChanges;
  /**
   * Character length of the gutter; render leaves the last line's gutter length here, and refresh
   * and showMenu apply it to every line.
   */
  private int gutterWidth;
  private NavigationListener navigationListener;
  private MenuContributor menuContributor;
  private MenuContributor gutterMenuContributor;

  private BlameView(Composite parent, ColorScheme colors, ViewOptions viewOptions, Settings settings, ViewResources resources) {
    this.colors = colors;
    this.viewOptions = viewOptions;
    this.settings = settings;
    control = new Composite(parent, SWT.NONE);
    control.setLayout(new GridLayout());
    message = new Label(control, SWT.NONE);
    message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    setMessage("");
    text = new StyledText(control, SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
    text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    text.setFont(resources.getTextFont());
    // Makes the background of the caret's commit follow the caret.
    text.addCaretListener(e -> refresh());
    text.addListener(SWT.MouseDoubleClick, e -> navigate(lineAt(e.x, e.y)));
    // MenuDetect reports display coordinates, so they are converted to the widget's own before the
    // offset is looked up.
    text.addListener(SWT.MenuDetect, e -> showMenu(text.toControl(e.x, e.y)));
    text.addListener(SWT.MouseHover, e -> {
      // lineAt gives -1 off the text and while no blame is shown, so blame is read only for a real
      // line and the tooltip is cleared otherwise.
      int line = lineAt(e.x, e.y);
      text.setToolTipText(line >= 0 && TooltipSupport.forContext(text.getDisplay()).isEnabled() ? blame.getCommit(line).getFullMessage() : null);
    });
    viewOptions.addListener(this::refresh);
  }

  public static BlameView create(Composite parent, ColorScheme colors, ViewOptions viewOptions,
                                 Settings settings, ViewResources resources) {
    return new BlameView(parent, colors, viewOptions, settings, resources);
  }

  /**
   * Drops duplicates while keeping first-seen order, and turns each id into its string form; [a,
   * b, a] gives ["a", "b"].
   */
  public static List<String> resolve(List<?> ids) { return new LinkedHashSet<>(ids).stream().map(String::valueOf).toList(); }

  public void update(BlameModel model) {
    this.model = model;
    // Identity check: the same blame object needs no new render, and the caret stays where the
    // user left it.
    if (model.getBlame() == blame) {
      return;
    }
    blame = model.getBlame();
    if (blame == null) {
      // With no blame, shows the placeholder while a blame point is set, otherwise empty text.
      text.setText(model.getBlamePoint() != null ? "Computing blame ..." : "");
      return;
    }
    // Null only when the blame has no commits.
    blamedCommit = Arrays.stream(blame.commits()).max(Comparator.comparingInt(RevCommit::getCommitTime)).orElse(null);
    render();
    Integer line = model.getSelectedLine();
    // The model's selected line is applied only when it lies inside the new blame.
    if (line != null && line >= 0 && line < blame.getLineCount()) {
      text.setCaretOffset(text.getOffsetAtLine(line));
      text.setTopIndex(Math.max(0, line - 3));
    }
  }

  private void render() {
    if (blame == null) {
      return;
    }
    String number = "%" + String.valueOf(blame.getLineCount()).length() + "d ";
    StringBuilder content = new StringBuilder();
    for (int i = 0; i < blame.getLineCount(); i++) {
      RevCommit commit = blame.getCommit(i);
      // Gutter: the first 7 characters of the commit id, the author name padded or cut to 12, the
      // configured date and " | ".
      String gutter = (showLineNumbers ? String.format(number, i + 1) : "") + String.format("%.7s %-12.12s %s | ", commit.getName(),
        commit.getAuthorIdent().getName(), settings.getFormats().getDateFormat().format(commit.getAuthorIdent().getWhen()));
      gutterWidth = gutter.length();
      content.append(i > 0 ? "\n" : "").append(gutter).append(blame.lines().get(i));
    }
    // The old caret offset is clamped to the new text length, so setCaretOffset stays in range
    // after a shorter render.
    int caret = Math.min(text.getCaretOffset(), content.length());
    text.setText(content.toString());
    text.setCaretOffset(caret);
    // setText drops the earlier styling, so the backgrounds and gutter colour are applied again.
    refresh();
  }

  public void refresh() {
    // Skips while the widget holds fewer lines than the blame, such as the placeholder text, so
    // every line index used below stays valid.
    if (blame == null || text.getLineCount() < blame.getLineCount()) {
      return;
    }
    RevCommit caretCommit = blame.getCommit(getCaretLine());
    Selection chosen = viewOptions.getSelection();
    StyleRange[] styles = new StyleRange[blame.getLineCount()];
    for (int i = 0; i < styles.length; i++) {
      RevCommit commit = blame.getCommit(i);
      // Background priority: the caret's commit first, then commits in the view options'
      // selection, then, with highlightChanges, the newest commit; null clears the background.
      text.setLineBackground(i, 1, commit.equals(caretCommit) ? colors.blameSelectedRevision()
        : chosen != null && chosen.contains(commit.getName()) ? colors.getActiveRevision()
        : highlightChanges && commit.equals(blamedCommit) ? colors.blameLastRevision() : null);
      // Only the gutter part of each line gets the blame foreground.
      styles[i] = new StyleRange(text.getOffsetAtLine(i), gutterWidth, colors.getBlameForeground(), null);
    }
    text.setStyleRanges(styles);
  }

  public boolean selectNextChange(int step) {
    if (getLineCount() == 0) {
      return false;
    }
    int line = getCaretLine();
    RevCommit commit = blame.getCommit(line);
    // Leaves the caret's block; the loop ends out of range when that block runs to the edge of the
    // file.
    while (line >= 0 && line < blame.getLineCount() && blame.getCommit(line).equals(commit)) {
      line += step;
    }
    if (line < 0 || line >= blame.getLineCount()) {
      return false;
    }
    while (step < 0 && line > 0 && blame.getCommit(line - 1).equals(blame.getCommit(line))) {
      line--;
    }
    text.setCaretOffset(text.getOffsetAtLine(line));
    text.showSelection();
    return true;
  }

  public void showMessage(int step, String text) {
    setMessage(text);
    control.getDisplay().timerExec(3000, clearMessage);
  }

  private void setMessage(String text) {
    // The three-second timer from showMessage can fire after the label is disposed.
    if (!message.isDisposed()) {
      message.setText(text);
      message.setVisible(!text.isEmpty());
      ((GridData)message.getLayoutData()).exclude = text.isEmpty();
      control.layout();
    }
  }

  public List<String> getSelectedIds() {
    // One commit id per selected line, so ids repeat when lines share a commit; null without a
    // blame.
    return getLineCount() == 0 ? null : getSelectedLines().stream().map(line -> blame.getCommit(line).getName()).toList();
  }

  private List<Integer> getSelectedLines() {
    Point selection = text.getSelection();
    int last = Math.min(text.getLineAtOffset(Math.max(selection.x, selection.y - 1)), getLineCount() - 1);
    List<Integer> lines = new ArrayList<>();
    for (int line = text.getLineAtOffset(selection.x); line <= last; line++) {
      lines.add(line);
    }
    return lines;
  }

  public BlameModel.Blame getBlame() { return blame; }

  private int lineAt(int x, int y) {
    int offset = text.getOffsetAtPoint(new Point(x, y));
    return offset < 0 ? -1 : toModelLine(text.getLineAtOffset(offset));
  }

  private void navigate(int line) {
    List<LogEntry> log = model != null ? model.getLogEntries() : null;
    if (line < 0 || navigationListener == null || log == null) {
      return;
    }
    RevCommit commit = blame.getCommit(line);
    int[] lines = new int[blame.getLineCount()];
    for (int i = 0; i < lines.length; i++) {
      // Marks each line blamed on the same commit with its line in that commit's file, and every
      // other line with -1.
      lines[i] = blame.getCommit(i).equals(commit) ? blame.sourceLines()[i] : -1;
    }
    RevisionContent content = new RevisionContent(new FileRevision(model.getBranch(), new Revision(commit.getName())), lines);
    // Navigation happens only when the log holds an entry for the commit.
    log.stream().filter(entry -> entry.getCommit().getId().equals(commit.getName())).findFirst()
      .ifPresent(entry -> navigationListener.navigate(new LineReference(entry, new LinePosition(line), content)));
  }

  private void showMenu(Point point) {
    int offset = text.getOffsetAtPoint(point);
    // A click whose column lies within the gutter width uses the gutter contributor; anywhere else
    // uses the text contributor.
    MenuContributor contributor = offset >= 0 && offset - text.getOffsetAtLine(text.getLineAtOffset(offset)) < gutterWidth
      ? gutterMenuContributor : menuContributor;
    // The previous menu is disposed on every request, so each menu is built fresh from the current
    // selection.
    if (text.getMenu() != null) {
      text.getMenu().dispose();
    }
    if (contributor == null || getLineCount() == 0) {
      return;
    }
    Menu menu = new Menu(text);
    contributor.contribute(action -> {
      MenuItem item = new MenuItem(menu, SWT.PUSH);
      item.setText(action.getText());
      // The enabled state is read once, when the menu is built.
      item.setEnabled(action.isEnabled());
      item.addListener(SWT.Selection, e -> action.run());
    }, getSelectedLines());
    text.setMenu(menu);
  }

  /**
   * View lines map one to one onto blame lines; a line past the blame gives -1.
   */
  public int toModelLine(int viewLine) { return viewLine < getLineCount() ? viewLine : -1; }
  public int getLineCount() { return blame != null ? blame.getLineCount() : 0; }
  public int getCaretLine() { return text.getLineAtOffset(text.getCaretOffset()); }
  public boolean isFocused() { return blame != null && text.isFocusControl(); }
  public void addCaretListener(CaretListener listener) { text.addCaretListener(e -> listener.caretMoved(this, text, e.caretOffset)); }
  public void addFocusListener(FocusListener listener) { text.addFocusListener(listener); }

  public void setShowLineNumbers(boolean showLineNumbers) {
    this.showLineNumbers = showLineNumbers;
    // The gutter width changes, so the whole text is rebuilt.
    render();
  }

  public void setHighlightChanges(boolean highlightChanges) {
    this.highlightChanges = highlightChanges;
    // Only the colours change, so a restyle is enough.
    refresh();
  }

  public void setNavigationListener(NavigationListener listener) { navigationListener = listener; }
  public void setMenuContributor(MenuContributor contributor) { menuContributor = contributor; }
  public void setGutterMenuContributor(MenuContributor contributor) { gutterMenuContributor = contributor; }
  public void setEditable(boolean editable) { text.setEditable(editable); }

  public void setTitleFont(Font font) {
    if (!message.isDisposed()) { message.setFont(font); }
  }

  public void setBorderStyle(BorderStyle style) {
    GridLayout layout = (GridLayout)control.getLayout();
    layout.marginWidth = layout.marginHeight = style.getWidth();
  }

  public Control getControl() { return control; }
  public StyledText getTextWidget() { return text; }
}
