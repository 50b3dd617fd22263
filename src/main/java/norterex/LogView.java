/*
 * Keeps a back/forward history of blame points and loads the commit log of each path reached off
 * the UI thread. Each navigation event records the point and starts a job tagged with a generation
 * number. The job walks the log unless the path is already loaded, then posts the result to the
 * display thread. There stale results are dropped, all loaded logs are merged into the model, and
 * the entry for the resolved commit is selected.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.eclipse.jgit.diff.DiffConfig;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.PersonIdent;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.FollowFilter;
import org.eclipse.jgit.revwalk.RenameCallback;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.AndTreeFilter;
import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Keeps the model's log (of the investigated file and the files navigated to since) and the places visited, to go
 * back and forward.
 */
public class LogView {

  private static final Logger LOG = Logging.getLogger("deepgit.log");

  private final BlameModel model;
  /**
   * Captured at construction, so the view must be built on the UI thread for asyncExec to work.
   */
  private final Display display = Display.getCurrent();
  private final Map<String, List<LogEntry>> logs = new LinkedHashMap<>();
  private final List<BlamePoint> visited = new ArrayList<>();
  private int position = -1;
  private final ChangeAction backAction = new StepAction("Back", -1);
  private final ChangeAction forwardAction = new StepAction("Forward", 1);
  /**
   * Bumped on each navigation; a job whose number no longer matches is stale.
   */
  private int generation;

  public LogView(BlameModel model, ViewSync sync, Settings settings) {
    this.model = model;
    model.getNotifier().subscribe(topics -> navigated(), "model-data-changed.navigation");
  }

  @NotNull
  public ChangeAction getBackAction() {
    return backAction;
  }

  @NotNull
  public ChangeAction getForwardAction() {
    return forwardAction;
  }

  private void navigated() {
    BlamePoint point = Checks.notNull(model.getBlamePoint());
    if (model.isNewTarget()) {
      visited.clear();
      position = -1;
      logs.clear();
    }
    // Records only a point that differs from the current one, cutting forward history first:
    // visited A,B,C at position 0 plus D gives A,D at position 1. Back and forward land on the
    // current point, so they add nothing.
    if (position < 0 || !visited.get(position).equals(point)) {
      visited.subList(position + 1, visited.size()).clear();
      visited.add(point);
      position++;
    }
    updateActions();

    String path = point.getTarget().getFile().getPath();
    Repository repository = point.getTarget().getRepository().getRepository();
    // Known paths are not walked again; the job passes a null log and only redoes the selection.
    boolean known = logs.containsKey(path);
    boolean follow = model.isFollowRenames();
    int job = ++generation;
    CompletableFuture.runAsync(() -> {
      try {
        ObjectId id = repository.resolve(point.getRevision().getId());
        List<LogEntry> log = known || id == null ? null : loadLog(repository, id, path, follow);
        display.asyncExec(() -> showLog(job, path, log, id, repository));
      } catch (IOException e) {
        // On failure nothing is posted, so the log and selection stay as they were.
        LOG.error(e.getMessage(), e);
      }
    });
  }

  private void showLog(int job, String path, List<LogEntry> log, ObjectId id, Repository repository) {
    if (job != generation) {
      return;
    }

    model.beginUpdate();
    try {
      if (log != null) {
        logs.put(path, log);
        // The model gets all loaded logs concatenated in the order their paths were first loaded,
        // with a new RefFinder over them.
        List<LogEntry> entries = logs.values().stream().flatMap(List::stream).toList();
        model.setLogEntries(entries, new RefFinder(repository, entries));
      }
      List<LogEntry> entries = model.getLogEntries();
      Integer selected = null, newest = null;
      // Finds the entry of this path whose commit id matches the resolved id, noting the path's
      // first entry on the way; the loop stops at a match.
      for (int i = 0; entries != null && id != null && i < entries.size() && selected == null; i++) {
        if (entries.get(i).getPath().equals(path)) {
          newest = newest != null ? newest : i;
          selected = entries.get(i).getCommit().getId().equals(id.name()) ? i : null;
        }
      }
      // With no match, falls back to the path's first entry and aliases the resolved id to it in
      // the ref finder.
      if (selected == null && newest != null) {
        selected = newest;
        model.getRefFinder().alias(id, entries.get(newest));
      }
      model.setLogSelection(selected);
    } catch (IOException e) {
      LOG.error(e.getMessage(), e);
    } finally {
      model.endUpdate();
    }
  }

  private void updateActions() {
    backAction.updateEnabledState();
    forwardAction.updateEnabledState();
  }

  /**
   * @return the commits changing the file, newest first, each with the file's path there
   */
  static List<LogEntry> loadLog(Repository repository, ObjectId start, String path, boolean follow) throws IOException {
    List<LogEntry> entries = new ArrayList<>();
    List<String> oldPaths = new ArrayList<>();
    String current = path;
    try (RevWalk walk = new RevWalk(repository)) {
      if (follow) {
        // FollowFilter follows the path across renames using the repository's diff config, passing
        // each rename's old path to the callback.
        FollowFilter filter = FollowFilter.create(path, repository.getConfig().get(DiffConfig.KEY));
        filter.setRenameCallback(new RenameCallback() {
          @Override
          public void renamed(DiffEntry entry) {
            oldPaths.add(entry.getOldPath());
          }
        });
        walk.setTreeFilter(filter);
      } else {
        walk.setTreeFilter(AndTreeFilter.create(PathFilter.create(path), TreeFilter.ANY_DIFF));
      }
      walk.markStart(walk.parseCommit(start));
      int next = 0;
      for (RevCommit commit : walk) {
        // oldPaths fills during the walk; once the current path is absent from a commit's tree,
        // the next old path takes over.
        while (next < oldPaths.size() && TreeWalk.forPath(repository, current, commit.getTree()) == null) {
          current = oldPaths.get(next++);
        }
        PersonIdent author = commit.getAuthorIdent();
        entries.add(new LogEntry(Commit.forId(commit.name()), current, new BlameDetails(commit.abbreviate(7).name(),
          commit.getShortMessage(), author.getName(), author.getEmailAddress(), Date.from(author.getWhenAsInstant()))));
      }
    }
    return entries;
  }

  private final class StepAction extends ChangeAction {
    private final int step;

    StepAction(@NotNull String text, int step) {
      super(text);
      this.step = step;
      updateEnabledState();
    }

    @Override
    protected boolean hasPending() {
      // Enabled only while the target position stays inside the visited list.
      return position + step >= 0 && position + step < visited.size();
    }

    @Override
    protected void perform() {
      position += step;
      updateActions();
      model.navigateTo(visited.get(position), null, true, false);
    }
  }
}
