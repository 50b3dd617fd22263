/*
 * Lists what a commit changed, in an SWT table under a message label, for the log entry selected
 * in the blame model. In the diff perspective the table shows the unified diff of the investigated
 * file instead, one row per line. update remembers the commit and file it last showed and rebuilds
 * the rows only when either of them changes. Each row stores its file path as data, which
 * getSelectedPath returns. Changes come from JGit by comparing the commit with its first parent,
 * with rename detection on.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FilesView {

  private final RepositoryAccess access;
  private Table table;
  private Label message;
  /**
   * Together with shownFile, the key of what the table shows; a null file means the changed-files
   * listing.
   */
  private String shownCommit;
  private String shownFile;

  public FilesView(IdOrdering idOrdering, ViewResources.Factory resources, RepositoryAccess access,
                   Settings settings, InlineHelpSettings helpSettings, InlineHelp help,
                   ViewSync sync, Listener listener) {
    this.access = access;
  }

  /**
   * Must run before the other methods, which all use the table and label created here.
   */
  @NotNull
  public Control createControl(@NotNull Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    composite.setLayout(new GridLayout());
    message = new Label(composite, SWT.NONE);
    message.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    table = new Table(composite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
    table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    return composite;
  }

  public void addFocusListener(@NotNull FocusListener listener) {
    table.addFocusListener(listener);
  }

  public boolean isFocused() {
    return table.isFocusControl();
  }

  public void update(@NotNull BlameModel model) {
    String commit = getChosenCommit(model);
    BlamePoint point = model.getBlamePoint();
    // the Diff perspective shows the investigated file's modifications, the others list the modified files
    LogEntry chosen = getChosenEntry(model);
    // A file is chosen only in the diff perspective with both a commit and a selected entry; in
    // any other perspective it stays null and the listing is shown.
    String file = model.getPerspective() == Perspective.diff && commit != null && chosen != null ? chosen.getPath() : null;
    // An unchanged selection skips the reload, and a disposed table is left untouched.
    if (Objects.equals(commit, shownCommit) && Objects.equals(file, shownFile) || table.isDisposed()) {
      return;
    }

    // The key is stored before loading, so after an IOException the same selection is not loaded
    // again until it changes.
    shownCommit = commit;
    shownFile = file;
    table.removeAll();
    message.setText("");
    // With no commit or no blame point the view stays empty and shows no message.
    if (commit == null || point == null) {
      return;
    }
    try {
      // The repository is found from the blame target's root and is released in finally whether or
      // not reading succeeds.
      Repository repository = access.open(point.getTarget().getFile().getRoot());
      try {
        ByteArrayOutputStream diff = new ByteArrayOutputStream();
        for (DiffEntry change : getChanges(repository, commit, diff, file)) {
          DiffEntry.ChangeType type = change.getChangeType();
          if (file == null) {
            // Listing rows read like "src/B.java (renamed from src/A.java)" or "src/C.java
            // (modify)", using the lower-cased change type.
            addRow(getPath(change) + (type == DiffEntry.ChangeType.RENAME ? " (renamed from " + change.getOldPath() + ")" : " (" + type.name().toLowerCase() + ")"), getPath(change));
          }
        }
        if (file != null) {
          // In diff mode each row is one line of the formatted patch, and every row carries the
          // file path.
          diff.toString(StandardCharsets.UTF_8).lines().forEach(line -> addRow(line, file));
        }
      } finally {
        access.release(repository);
      }
    } catch (IOException e) {
      // Falls back to the exception's toString when it has no message.
      message.setText(e.getMessage() != null ? e.getMessage() : e.toString());
    }
  }

  private void addRow(@NotNull String text, @NotNull String path) {
    TableItem item = new TableItem(table, SWT.NONE);
    item.setText(text);
    item.setData(path);
  }

  @Nullable
  public String getSelectedPath() {
    // Null unless exactly one row is selected.
    return table.getSelectionCount() == 1 ? (String) table.getSelection()[0].getData() : null;
  }

  @Nullable
  public String getShownCommit() {
    return shownCommit;
  }

  public void addSelectionListener(@NotNull Runnable listener) {
    table.addListener(SWT.Selection, e -> listener.run());
  }

  public boolean selectNextChange(int step) {
    // With no selection the index is -1, so step 1 selects row 0; an out-of-range target leaves
    // the selection as it is and returns false.
    int index = table.getSelectionIndex() + step;
    if (index < 0 || index >= table.getItemCount()) {
      return false;
    }
    table.setSelection(index);
    return true;
  }

  public void showMessage(int step, @NotNull String text) {
    message.setText(text);
  }

  /**
   * Uses the selected log entry's commit id; subclasses may choose another commit.
   */
  @Nullable
  protected String getChosenCommit(@NotNull BlameModel model) {
    LogEntry entry = getChosenEntry(model);
    return entry != null ? entry.getCommit().getId() : null;
  }

  @Nullable
  private static LogEntry getChosenEntry(@NotNull BlameModel model) {
    List<LogEntry> entries = model.getLogEntries();
    Integer selected = model.getLogSelection().getSelectedIndex();
    // Both the entry list and a selected index must be present, otherwise there is no chosen
    // entry.
    return entries != null && selected != null ? entries.get(selected) : null;
  }

  private static String getPath(@NotNull DiffEntry change) {
    // A deleted file is named by its old path, because its new path is JGit's /dev/null
    // placeholder.
    return change.getChangeType() == DiffEntry.ChangeType.DELETE ? change.getOldPath() : change.getNewPath();
  }

  /** The commit's changes against its first parent; the one of the path, if given, is written to out as a unified diff. */
  @NotNull
  static List<DiffEntry> getChanges(@NotNull Repository repository, @NotNull String id, @NotNull OutputStream out,
                                    @Nullable String path) throws IOException {
    // The walk and the formatter are both closed when done, even on failure.
    try (RevWalk walk = new RevWalk(repository); DiffFormatter diff = new DiffFormatter(out)) {
      diff.setRepository(repository);
      // Rename detection turns a delete-plus-add pair into one RENAME entry, which the listing
      // labels as a rename.
      diff.setDetectRenames(true);
      RevCommit commit = walk.parseCommit(repository.resolve(id));
      // A root commit has no parent and is scanned against no tree, so all its files come out as
      // additions.
      List<DiffEntry> changes = diff.scan(commit.getParentCount() > 0 ? walk.parseCommit(commit.getParent(0)).getTree() : null, commit.getTree());
      for (DiffEntry change : changes) {
        // Only the entry for the given path is formatted into out; a null path matches nothing, so
        // out stays empty.
        if (getPath(change).equals(path)) {
          diff.format(change);
        }
      }
      return changes;
    }
  }
}
