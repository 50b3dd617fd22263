package norterex;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Each line of the blame with the short id, author and date of the commit that last changed it.
 */
public class BlameView {

  private final Composite control;
  private final Label message;
  private final StyledText text;
  private final ColorScheme colors;
  private final ViewOptions viewOptions;
  private final Settings settings;
  private BlameModel model;
  private BlameModel.Blame blame;
  private RevCommit blamedCommit;
  private boolean showLineNumbers;
  private boolean highlightChanges;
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
    showMessage(false);
    text = new StyledText(control, SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
    text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    text.setFont(resources.getTextFont());
    text.addCaretListener(e -> refresh());
    text.addListener(SWT.MouseDoubleClick, e -> navigate(modelLineAt(new Point(e.x, e.y))));
    text.addListener(SWT.MenuDetect, e -> showMenu(text.toControl(e.x, e.y)));
    text.addListener(SWT.MouseHover, e -> {
      int line = modelLineAt(new Point(e.x, e.y));
      boolean enabled = TooltipSupport.forContext(text.getDisplay()).isEnabled();
      text.setToolTipText(enabled && line >= 0 ? blame.getCommit(line).getFullMessage() : null);
    });
    viewOptions.addListener(this::refresh);
  }

  public static BlameView create(Composite parent, ColorScheme colors, ViewOptions viewOptions,
                                 Settings settings, ViewResources resources) {
    return new BlameView(parent, colors, viewOptions, settings, resources);
  }

  public static List<String> resolve(List<?> ids) { return new LinkedHashSet<>(ids).stream().map(String::valueOf).toList(); }

  public void update(BlameModel model) {
    this.model = model;
    if (model.getBlame() == blame) {
      return;
    }
    blame = model.getBlame();
    if (blame == null) {
      text.setText(model.getBlamePoint() != null ? "Computing blame ..." : "");
      return;
    }
    blamedCommit = null;
    for (RevCommit commit : blame.commits()) {
      blamedCommit = blamedCommit == null || commit.getCommitTime() > blamedCommit.getCommitTime() ? commit : blamedCommit;
    }
    render();
    Integer line = model.getSelectedLine();
    if (line != null && line >= 0 && line < blame.getLineCount()) {
      text.setCaretOffset(text.getOffsetAtLine(line));
      text.setTopIndex(Math.max(0, line - 3));
    }
  }

  private void render() {
    if (blame == null) {
      return;
    }
    int digits = String.valueOf(blame.getLineCount()).length();
    StringBuilder content = new StringBuilder();
    for (int i = 0; i < blame.getLineCount(); i++) {
      RevCommit commit = blame.getCommit(i);
      String gutter = (showLineNumbers ? String.format("%" + digits + "d ", i + 1) : "") + String.format("%s %-12.12s %s | ",
        commit.getName().substring(0, 7), commit.getAuthorIdent().getName(), settings.getFormats().getDateFormat().format(commit.getAuthorIdent().getWhen()));
      gutterWidth = gutter.length();
      content.append(i > 0 ? "\n" : "").append(gutter).append(blame.lines().get(i));
    }
    int caret = Math.min(text.getCaretOffset(), content.length());
    text.setText(content.toString());
    text.setCaretOffset(caret);
    refresh();
  }

  public void refresh() {
    if (blame == null || text.getLineCount() < blame.getLineCount()) {
      return;
    }
    RevCommit caretCommit = blame.getCommit(toModelLine(getCaretLine()));
    Selection chosen = viewOptions.getSelection();
    List<StyleRange> styles = new ArrayList<>();
    for (int i = 0; i < blame.getLineCount(); i++) {
      RevCommit commit = blame.getCommit(i);
      Color background = commit.equals(caretCommit) ? colors.getBlameSelectedRevision()
        : chosen != null && chosen.contains(commit.getName()) ? colors.getActiveRevision()
        : highlightChanges && commit.equals(blamedCommit) ? colors.getBlameLastRevision() : null;
      text.setLineBackground(i, 1, background);
      styles.add(new StyleRange(text.getOffsetAtLine(i), gutterWidth, colors.getBlameForeground(), null));
    }
    text.setStyleRanges(styles.toArray(new StyleRange[0]));
  }

  public boolean selectNextChange(int step) {
    if (getLineCount() == 0) {
      return false;
    }
    int line = toModelLine(getCaretLine());
    RevCommit commit = blame.getCommit(line);
    while (line >= 0 && line < blame.getLineCount() && blame.getCommit(line).equals(commit)) {
      line += step;
    }
    if (line < 0 || line >= blame.getLineCount()) {
      return false;
    }
    commit = blame.getCommit(line);
    while (step < 0 && line > 0 && blame.getCommit(line - 1).equals(commit)) { line--; }
    text.setCaretOffset(text.getOffsetAtLine(line));
    text.showSelection();
    return true;
  }

  public void showMessage(int step, String text) {
    message.setText(text);
    showMessage(true);
    control.getDisplay().timerExec(3000, () -> showMessage(false));
  }

  private void showMessage(boolean visible) {
    if (!message.isDisposed()) {
      message.setVisible(visible);
      ((GridData)message.getLayoutData()).exclude = !visible;
      control.layout();
    }
  }

  public List<String> getSelectedIds() {
    return getLineCount() == 0 ? null : getSelectedLines().stream().map(line -> blame.getCommit(line).getName()).toList();
  }

  private List<Integer> getSelectedLines() {
    List<Integer> lines = new ArrayList<>();
    Point selection = text.getSelection();
    int last = text.getLineAtOffset(Math.max(selection.x, selection.y - 1));
    for (int line = text.getLineAtOffset(selection.x); line <= last && toModelLine(line) >= 0; line++) {
      lines.add(line);
    }
    return lines;
  }

  public BlameModel.Blame getBlame() { return blame; }

  private int modelLineAt(Point point) {
    int offset = text.getOffsetAtPoint(point);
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
      lines[i] = blame.getCommit(i).equals(commit) ? blame.sourceLines()[i] : -1;
    }
    FileRevision revision = new FileRevision(model.getBranch(), new Revision(commit.getName()));
    log.stream().filter(entry -> entry.getCommit().getId().equals(commit.getName())).findFirst().ifPresent(entry ->
      navigationListener.navigate(new LineReference(entry, new LinePosition(line), new RevisionContent(revision, lines))));
  }

  private void showMenu(Point point) {
    int offset = text.getOffsetAtPoint(point);
    boolean inGutter = offset >= 0 && offset - text.getOffsetAtLine(text.getLineAtOffset(offset)) < gutterWidth;
    MenuContributor contributor = inGutter ? gutterMenuContributor : menuContributor;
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
      item.setEnabled(action.isEnabled());
      item.addListener(SWT.Selection, e -> action.run());
    }, getSelectedLines());
    text.setMenu(menu);
  }

  public int toModelLine(int viewLine) { return viewLine >= 0 && viewLine < getLineCount() ? viewLine : -1; }
  public int getLineCount() { return blame != null ? blame.getLineCount() : 0; }
  public int getCaretLine() { return text.getLineAtOffset(text.getCaretOffset()); }
  public boolean isFocused() { return text.isFocusControl(); }
  public void addCaretListener(CaretListener listener) { text.addCaretListener(e -> listener.caretMoved(this, text, e.caretOffset)); }
  public void addFocusListener(FocusListener listener) { text.addFocusListener(listener); }

  public void setShowLineNumbers(boolean showLineNumbers) {
    this.showLineNumbers = showLineNumbers;
    render();
  }

  public void setHighlightChanges(boolean highlightChanges) {
    this.highlightChanges = highlightChanges;
    refresh();
  }

  public void setNavigationListener(NavigationListener listener) { this.navigationListener = listener; }
  public void setMenuContributor(MenuContributor contributor) { this.menuContributor = contributor; }
  public void setGutterMenuContributor(MenuContributor contributor) { this.gutterMenuContributor = contributor; }
  public void setEditable(boolean editable) { text.setEditable(editable); }

  public void setTitleFont(Font font) {
    if (!message.isDisposed()) { message.setFont(font); }
  }

  public void setBorderStyle(BorderStyle style) {
    ((GridLayout)control.getLayout()).marginWidth = ((GridLayout)control.getLayout()).marginHeight = style.getWidth();
  }

  public Control getControl() { return control; }
  public StyledText getTextWidget() { return text; }
}
