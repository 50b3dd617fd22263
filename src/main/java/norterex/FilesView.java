package norterex;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.util.io.DisabledOutputStream;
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
  private String shownCommit;

  public FilesView(IdOrdering idOrdering, ViewResources.Factory resources, RepositoryAccess access,
                   Settings settings, InlineHelpSettings helpSettings, InlineHelp help,
                   ViewSync sync, Listener listener) {
    this.access = access;
  }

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
    if (Objects.equals(commit, shownCommit) || table.isDisposed()) {
      return;
    }

    shownCommit = commit;
    table.removeAll();
    message.setText("");
    if (commit == null || point == null) {
      return;
    }
    try {
      Repository repository = access.open(point.getTarget().getFile().getRoot());
      try {
        for (DiffEntry change : getChanges(repository, commit)) {
          DiffEntry.ChangeType type = change.getChangeType();
          new TableItem(table, SWT.NONE).setText((type == DiffEntry.ChangeType.DELETE ? change.getOldPath() : change.getNewPath()) +
            (type == DiffEntry.ChangeType.RENAME ? " (renamed from " + change.getOldPath() + ")" : " (" + type.name().toLowerCase() + ")"));
        }
      } finally {
        access.release(repository);
      }
    } catch (IOException e) {
      message.setText(e.getMessage());
    }
  }

  @Nullable
  public String getSelectedPath() {
    return table.getSelectionCount() == 1 ? table.getSelection()[0].getText(0) : null;
  }

  @Nullable
  public String getShownCommit() {
    return shownCommit;
  }

  public void addSelectionListener(@NotNull Runnable listener) {
    table.addListener(SWT.Selection, e -> listener.run());
  }

  public boolean selectNextChange(int step) {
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

  @Nullable
  protected String getChosenCommit(@NotNull BlameModel model) {
    List<LogEntry> entries = model.getLogEntries();
    Integer selected = model.getLogSelection().getSelectedIndex();
    return entries != null && selected != null ? entries.get(selected).getCommit().getId() : null;
  }

  @NotNull
  static List<DiffEntry> getChanges(@NotNull Repository repository, @NotNull String id) throws IOException {
    try (RevWalk walk = new RevWalk(repository); DiffFormatter diff = new DiffFormatter(DisabledOutputStream.INSTANCE)) {
      diff.setRepository(repository);
      diff.setDetectRenames(true);
      RevCommit commit = walk.parseCommit(repository.resolve(id));
      return diff.scan(commit.getParentCount() > 0 ? walk.parseCommit(commit.getParent(0)).getTree() : null, commit.getTree());
    }
  }
}
