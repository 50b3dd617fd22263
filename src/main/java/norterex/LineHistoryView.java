/*
 * Lists the commits that changed the blame view's selected line. update starts a background thread
 * at the commit that blame names for the line and steps back from it repeatedly. In each step,
 * previous maps the line through the diff to the first parent, then blames the parent to find the
 * commit that changed it there. HistorySet collects the steps into distinct commits, and the
 * result returns to the display thread through show. A generation counter lets show drop
 * superseded results, and rows lets a double-click navigate to the matching log entry.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.blame.BlameResult;
import org.eclipse.jgit.diff.DiffAlgorithm;
import org.eclipse.jgit.diff.Edit;
import org.eclipse.jgit.diff.RawText;
import org.eclipse.jgit.diff.RawTextComparator;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each commit that changed the Blame view's selected line, newest first, with the line's content there.
 */
public class LineHistoryView {

  /**
   * Bounds both the walk, which takes at most LIMIT + 1 steps, and the history that HistorySet
   * keeps.
   */
  static final int LIMIT = 100;

  private final Composite control;
  private final Label message;
  private final StyledText text;
  private final ColorScheme colors;
  private BlameModel model;
  private NavigationListener navigationListener;
  /**
   * Blame and line of the last request, so an unchanged selection is not recomputed.
   */
  private Object shown;
  /**
   * Steps as displayed; index i is text line i.
   */
  private List<Step> rows = List.of();
  /**
   * Raised on each request; a result carries its value and is shown only while it is still
   * current.
   */
  private int generation;

  /**
   * One point in the line's history: the commit, the file path and line index there, and the
   * line's text.
   */
  record Step(RevCommit commit, String path, int line, String content) {
  }

  private LineHistoryView(Composite parent, ColorScheme colors, ViewResources resources) {
    this.colors = colors;
    control = new Composite(parent, SWT.NONE);
    control.setLayout(new GridLayout());
    message = new Label(control, SWT.NONE);
    message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    text = new StyledText(control, SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
    text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    text.setFont(resources.getTextFont());
    text.addListener(SWT.MouseDoubleClick, e -> navigate(text.getOffsetAtPoint(new Point(e.x, e.y))));
  }

  @NotNull
  public static LineHistoryView create(@NotNull Composite parent, @NotNull ColorScheme colors, @NotNull ViewResources resources) {
    return new LineHistoryView(parent, colors, resources);
  }

  public void update(@NotNull BlameModel model) {
    this.model = model;
    BlameModel.Blame blame = model.getBlame();
    Integer line = model.getSelectedLine();
    // Arrays.asList accepts the null blame or line that List.of would reject.
    List<Object> key = Arrays.asList(blame, line);
    // The key is recorded only after the visibility check, so a hidden view recomputes once it is
    // shown again.
    if (control.isDisposed() || !model.isLineHistoryVisible() || key.equals(shown)) {
      return;
    }

    shown = key;
    int job = ++generation;
    if (blame == null || line == null || line < 0 || line >= blame.getLineCount()) {
      show(job, List.of(), "");
      return;
    }
    text.setText("Computing line history ...");
    Repository repository = blame.point().getTarget().getRepository().getRepository();
    BlameLine blameLine = new BlameLine(new BlameSourceKey(blame.point().getRevision().getId(), blame.point().getTarget().getFile().getPath()), line);
    Display display = control.getDisplay();
    CompletableFuture.runAsync(() -> {
      Map<String, Step> steps = new HashMap<>();
      List<Step> result = new ArrayList<>();
      String note;
      try (RevWalk walk = new RevWalk(repository)) {
        Object history = null;
        Step step = new Step(blame.getCommit(line), blame.paths()[line], blame.sourceLines()[line], blame.lines().get(line));
        // Ends when previous finds no earlier step: a root commit, a path missing in the parent,
        // or a line added in the commit.
        for (int order = 0; step != null && order <= LIMIT; order++) {
          // Keyed by commit id, so the commits that HistorySet returns map back to their steps.
          steps.put(step.commit().name(), step);
          history = HistorySet.merge(history, HistorySet.createEntry(Commit.forId(step.commit().name()), blameLine, order), LIMIT, AgeFilter.all);
          step = previous(repository, walk, step);
        }
        HistorySet.distinctCommits(history).forEach(commit -> result.add(steps.get(((Commit)commit).getId())));
        note = HistorySet.isTruncated(history) ? "Older changes are left out." : "";
      } catch (Exception e) {
        note = e.getMessage() != null ? e.getMessage() : e.toString();
      }
      String shownNote = note;
      display.asyncExec(() -> show(job, result, shownNote));
    });
  }

  /**
   * The line's step before: the diff to the parent gives its earlier position, the parent's blame the commit that
   * changed it there.
   */
  private static Step previous(Repository repository, RevWalk walk, Step step) throws Exception {
    RevCommit commit = walk.parseCommit(step.commit());
    if (commit.getParentCount() == 0) {
      return null;
    }
    // Only the first parent is followed, so at a merge the line is traced along the first-parent
    // side.
    RevCommit parent = walk.parseCommit(commit.getParent(0));
    String path = step.path();
    if (TreeWalk.forPath(repository, path, parent.getTree()) == null) {
      return null;  // added (or renamed) here; renames before are followed by the blame
    }

    int line = step.line();
    int shift = 0;
    RawText before = new RawText(read(repository, parent, path));
    RawText after = new RawText(read(repository, commit, path));
    // JGit edits come in order with 0-based ranges in the parent (A) and the commit (B); shift is
    // the offset from a commit index to the parent index.
    for (Edit edit : DiffAlgorithm.getAlgorithm(DiffAlgorithm.SupportedAlgorithm.HISTOGRAM).diff(RawTextComparator.DEFAULT, before, after)) {
      if (line < edit.getBeginB()) {
        break;
      } else if (line >= edit.getEndB()) {
        shift = edit.getEndA() - edit.getEndB();
      } else if (edit.getLengthA() == 0) {
        return null;  // the line was added here
      } else {
        shift = edit.getBeginA() + Math.min(line - edit.getBeginB(), edit.getLengthA() - 1) - line;
        break;
      }
    }
    line += shift;

    // Blaming the parent at the mapped line gives the commit that last changed it before this one,
    // with renames followed.
    BlameResult blame = Git.wrap(repository).blame().setStartCommit(parent).setFilePath(path).setFollowFileRenames(true).call();
    return new Step(blame.getSourceCommit(line), blame.getSourcePath(line), blame.getSourceLine(line), blame.getResultContents().getString(line));
  }

  private static byte[] read(Repository repository, RevCommit commit, String path) throws IOException {
    try (TreeWalk walk = TreeWalk.forPath(repository, path, commit.getTree())) {
      return repository.open(walk.getObjectId(0)).getBytes();
    }
  }

  private void show(int job, List<Step> steps, String note) {
    // Results of an older request, or for a disposed view, are dropped.
    if (job != generation || control.isDisposed()) {
      return;
    }

    rows = steps;
    message.setText(note);
    StringBuilder content = new StringBuilder();
    List<StyleRange> styles = new ArrayList<>();
    for (Step step : steps) {
      // The gutter is the 7-character id, the author name padded or cut to 12 characters, the
      // formatted date and a bar, so the columns line up.
      String gutter = String.format("%s %-12.12s %s | ", step.commit().abbreviate(7).name(), step.commit().getAuthorIdent().getName(),
        model.getSettings().getFormats().getDateFormat().format(step.commit().getAuthorIdent().getWhen()));
      // A newline only between rows keeps text line i equal to row i, which navigate relies on.
      content.append(content.isEmpty() ? "" : "\n");
      styles.add(new StyleRange(content.length(), gutter.length(), colors.getBlameForeground(), null));
      content.append(gutter).append(step.content());
    }
    text.setText(content.toString());
    text.setStyleRanges(styles.toArray(new StyleRange[0]));
  }

  private void navigate(int offset) {
    List<LogEntry> log = model != null ? model.getLogEntries() : null;
    // getOffsetAtPoint gives -1 off the text, which ends up as no row.
    int row = offset >= 0 ? text.getLineAtOffset(offset) : -1;
    if (navigationListener == null || log == null || row < 0 || row >= rows.size()) {
      return;
    }
    Step step = rows.get(row);
    // Only the clicked row carries its line; all the others are -1.
    int[] lines = new int[rows.size()];
    Arrays.fill(lines, -1);
    lines[row] = step.line();
    FileRevision revision = new FileRevision(model.getBranch(), new Revision(step.commit().name()));
    // Nothing happens when the commit is absent from the model's log entries.
    log.stream().filter(entry -> entry.getCommit().getId().equals(step.commit().name())).findFirst().ifPresent(entry ->
      navigationListener.navigate(new LineReference(entry, new LinePosition(row), new RevisionContent(revision, lines))));
  }

  public void setNavigationListener(@Nullable NavigationListener listener) {
    this.navigationListener = listener;
  }

  public void setTitleFont(@Nullable Font font) {
    if (!message.isDisposed()) {
      message.setFont(font);
    }
  }

  public void setEditable(boolean editable) {
    text.setEditable(editable);
  }

  public void setBorderStyle(@NotNull BorderStyle style) {
    ((GridLayout)control.getLayout()).marginWidth = style.getWidth();
    ((GridLayout)control.getLayout()).marginHeight = style.getWidth();
  }

  @NotNull
  public Control getControl() {
    return control;
  }
}
