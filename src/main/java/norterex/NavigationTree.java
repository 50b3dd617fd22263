/*
 * Shows the model's log entries in an SWT tree with ID, Date, Author and Message columns. It keeps
 * the tree's selection in step with the model's log selection, and it moves the model to an
 * entry's commit when the user selects that entry. The constructor subscribes refresh to the log
 * and log-selection topics, but refresh does nothing until createControl has built the tree. The
 * context menu is emptied on each opening and refilled by the contributor given to
 * setMenuContributor.
 */
package norterex;

import java.text.DateFormat;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;

public class NavigationTree {

  private final BlameModel model;
  private final SessionContext session;
  private Tree tree;
  /**
   * The list object last rendered; refresh compares it by identity, so items are rebuilt only when
   * the model returns a different list instance.
   */
  private List<LogEntry> shownEntries;
  private NavigationMenuContributor menuContributor;

  public NavigationTree(BlameModel model, ViewOptions viewOptions, SessionContext session,
                        TopicDispatcher events, Listener listener, ParentWindow window) {
    this.model = model;
    this.session = session;
    events.subscribe(topics -> refresh(), "model-data-changed.log", "model-data-changed.log-selection");
  }

  @NotNull
  public Control createControl(@NotNull Composite parent) {
    tree = new Tree(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
    tree.setHeaderVisible(true);
    for (String title : new String[]{"ID", "Date", "Author", "Message"}) {
      TreeColumn column = new TreeColumn(tree, SWT.LEFT);
      column.setText(title);
      column.setWidth(title.equals("Message") ? 300 : 100);
    }
    tree.addListener(SWT.Selection, e -> entrySelected());
    Menu menu = new Menu(tree);
    // Items from the previous opening are disposed on every show, so the contributor fills a fresh
    // menu for the current selection; with no contributor or no selection the menu opens empty.
    menu.addListener(SWT.Show, e -> {
      for (MenuItem item : menu.getItems()) {
        item.dispose();
      }
      if (menuContributor != null && tree.getSelectionCount() > 0) {
        // Each item's data is the LogEntry that refresh stored on it.
        menuContributor.contribute(ActionContainer.of(menu), (LogEntry)tree.getSelection()[0].getData());
      }
    });
    tree.setMenu(menu);
    // Fills the tree at once, because change events that arrived before the tree existed were
    // ignored.
    refresh();
    return tree;
  }

  public void setMenuContributor(@NotNull NavigationMenuContributor menuContributor) {
    this.menuContributor = menuContributor;
  }

  public void setBusy(boolean busy) {
    if (tree != null && !tree.isDisposed()) {
      // A null cursor restores the tree's default cursor.
      tree.setCursor(busy ? tree.getDisplay().getSystemCursor(SWT.CURSOR_APPSTARTING) : null);
    }
  }

  public void dispose() {
    if (tree != null) {
      tree.dispose();
    }
  }

  private void refresh() {
    if (tree == null || tree.isDisposed()) {
      return;
    }

    List<LogEntry> entries = model.getLogEntries();
    // An identity check: the same list object skips the rebuild, but the selection below is still
    // re-applied.
    if (entries != shownEntries) {
      shownEntries = entries;
      tree.removeAll();
      DateFormat format = session.getSettings().getFormats().getDateTimeFormat();
      // A null list from the model leaves the tree empty instead of failing.
      for (LogEntry entry : entries != null ? entries : List.<LogEntry>of()) {
        BlameDetails details = entry.getDetails();
        TreeItem item = new TreeItem(tree, SWT.NONE);
        item.setText(new String[]{details.getRevision(), format.format(details.getDate()), details.getAuthorName(), details.getMessage()});
        item.setData(entry);
      }
    }
    // The model's index is applied only if it has an item, for example index 5 with 3 items clears
    // the selection instead of throwing.
    Integer selected = model.getLogSelection().getSelectedIndex();
    if (selected != null && selected < tree.getItemCount()) {
      tree.setSelection(tree.getItem(selected));
    } else {
      tree.deselectAll();
    }
  }

  private void entrySelected() {
    BlamePoint current = model.getBlamePoint();
    // Needs both a selected row and a current blame point, because the new target reuses the
    // current point's file root and repository.
    if (tree.getSelectionCount() == 0 || current == null) {
      return;
    }

    LogEntry entry = (LogEntry)tree.getSelection()[0].getData();
    BlameTarget target = current.getTarget();
    // Pairs the current file's root with the entry's own path, so the entry is opened at the path
    // it had in that commit.
    FileLocation file = new FileLocation(target.getFile().getRoot(), entry.getPath());
    FileRevision revision = new FileRevision(model.getBranch(), new Revision(entry.getCommit().getId()));
    model.navigateTo(new BlamePoint(new BlameTarget(file, target.getRepository()), revision), null, true, false);
  }
}
