/*
 * Runs a JGit blame of the model's current blame point on the executor and hands the result back
 * on the UI thread. update builds a key from the point and options and skips work when it matches
 * the current job. Otherwise it cancels the previous job through its AtomicBoolean and publishes
 * progress text. compute first does a plain blame. When move or copy detection is on, it then
 * walks runs of consecutive lines from one commit. follow re-attributes a run whose text appears
 * unchanged in a file of that commit's first parent.
 */
package norterex;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.*;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jgit.blame.*;
import org.eclipse.jgit.diff.*;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.*;
import org.eclipse.jgit.treewalk.TreeWalk;

/** Blames the model's point on the executor; with detect moves/copies, a block a commit added is looked up in its parent and blamed there. */
public class BlameUpdater {

  private static final Logger LOG = Logging.getLogger("deepgit.blame");

  private final BlameModel model;
  private final RepositoryAccess access;
  private final Executor executor;
  private final BlameView view;
  private final TopicDispatcher events;
  /**
   * Key of the last started blame, point plus options; cleared by cancel so the next update runs
   * again.
   */
  private String currentKey;
  /**
   * Flag of the running job; each job captures its own, so setting it affects only that job.
   */
  private AtomicBoolean cancelled;
  /**
   * Read through getProgressText by listeners of "blame-progress-changed"; volatile so the latest
   * text is visible.
   */
  private volatile String progressText;

  public BlameUpdater(BlameModel model, SessionContext session, Executor executor,
                      BlameView view, TopicDispatcher events, ViewSync viewSync,
                      NotificationArea notifications, NotificationArea area, ParentWindow window) {
    this.model = model;
    this.access = session.getRepositoryAccess();
    this.executor = executor;
    this.view = view;
    this.events = events;
  }

  public void update() {
    BlamePoint point = model.getBlamePoint();
    Options options = CandidatesUpdater.options(model);
    // The key uses the toString of the point and of the Options record, so any option change, such
    // as followRenames, gives a new key and a new blame.
    if (point == null || (point + "|" + options).equals(currentKey)) {
      return;
    }
    // The old job must be cancelled before its flag is replaced, or its result could still reach
    // the model.
    cancel();
    currentKey = point + "|" + options;
    // Views drop the old blame only if there was one, so no empty topic is published.
    if (model.getBlame() != null) {
      model.setBlame(null);
    }
    AtomicBoolean flag = cancelled = new AtomicBoolean();
    setProgress("blaming " + point.getLocation().getDisplayName());
    // The job runs off the UI thread; both success and failure go back through finish.
    executor.execute(() -> {
      try {
        BlameModel.Blame blame = compute(access, point, options, flag);
        finish(flag, () -> model.setBlame(blame));
      } catch (IOException | RepositoryException | RuntimeException e) {
        LOG.error("blame of " + point + " failed", e);
        finish(flag, () -> view.showMessage(0, "Blame failed: " + e.getMessage()));
      }
    });
  }

  private void finish(AtomicBoolean flag, Runnable job) {
    // A job cancelled meanwhile finds its flag set, so a stale result or error never reaches the
    // model or view.
    Refresh.runLater(() -> {
      if (!flag.get()) {
        setProgress(null);
        job.run();
      }
    }, view.getControl());
  }

  private void setProgress(String text) {
    progressText = text;
    events.publish("blame-progress-changed");
  }

  public void cancel() {
    if (cancelled != null) {
      cancelled.set(true);
      // Nulling the flag makes a second cancel a no-op for the flag and the progress text.
      cancelled = null;
      setProgress(null);
    }
    // The key is cleared even with no running job, so the next update always blames again.
    currentKey = null;
  }

  public String getProgressText() { return progressText; }

  public record Options(String whitespace, boolean followRenames, boolean detectMoves, boolean detectCopies,
                        int detectionMode, Charset charset) {
    RawTextComparator comparator() {
      // Each whitespace mode maps to the matching JGit comparator; any other value, such as the
      // model default "none", compares lines exactly.
      return switch (whitespace) {
        case "all" -> RawTextComparator.WS_IGNORE_ALL;
        case "change" -> RawTextComparator.WS_IGNORE_CHANGE;
        case "leading" -> RawTextComparator.WS_IGNORE_LEADING;
        case "trailing" -> RawTextComparator.WS_IGNORE_TRAILING;
        default -> RawTextComparator.DEFAULT;
      };
    }
  }

  public static BlameModel.Blame compute(RepositoryAccess access, BlamePoint point, Options options,
                                         AtomicBoolean cancelled) throws IOException, RepositoryException {
    // The repository is released in the finally block whether the blame succeeds or throws.
    Repository repository = access.open(point.getLocation().getRoot());
    try {
      ObjectId id = repository.resolve(point.getRevision().getId());
      if (id == null) {
        throw new RepositoryException("Unknown revision " + point.getRevision().getId());
      }
      BlameResult result = blame(repository, id, point.getLocation().getPath(), options, cancelled);
      RawText text = result.getResultContents();
      int n = text.size();
      // Splitting with limit -1 keeps a trailing empty string and subList cuts the array to
      // RawText's line count. Example: "a\nb\n" splits into a, b and "", n is 2, so only a and b
      // remain.
      List<String> lines = Arrays.asList(new String(text.getRawContent(), options.charset()).split("\r?\n", -1)).subList(0, n);
      BlameModel.Blame blame = new BlameModel.Blame(point, lines, new RevCommit[n], new String[n], new int[n]);
      // Start with the plain blame's attribution for every line.
      for (int i = 0; i < n; i++) {
        take(blame, i, result, i);
      }
      // Each pass covers one run of consecutive lines blamed to the same commit. Example: commits
      // A, A, B give runs 0 to 2 and 2 to 3.
      for (int start = 0, end; start < n && (options.detectMoves() || options.detectCopies()); start = end) {
        RevCommit commit = blame.getCommit(start);
        for (end = start + 1; end < n && blame.getCommit(end).equals(commit); end++) {
        }
        // Root commits are skipped, and so are runs with fewer than 20 word characters once all
        // non-word characters are stripped. Such runs keep the plain blame.
        if (commit.getParentCount() > 0 && text.getString(start, end, false).replaceAll("\\W", "").length() >= 20) {
          follow(repository, blame, text, start, end, options, cancelled);
        }
      }
      return blame;
    } finally {
      access.release(repository);
    }
  }

  private static void take(BlameModel.Blame blame, int line, BlameResult result, int source) {
    // The result's source line can differ from the line written to, which lets follow store
    // attributions taken from another file.
    blame.commits()[line] = result.getSourceCommit(source);
    blame.paths()[line] = result.getSourcePath(source);
    blame.sourceLines()[line] = result.getSourceLine(source);
  }

  private static BlameResult blame(Repository repository, ObjectId id, String path, Options options, AtomicBoolean cancelled)
    throws IOException, RepositoryException {
    try (BlameGenerator generator = new BlameGenerator(repository, path)) {
      generator.setTextComparator(options.comparator());
      generator.setFollowFileRenames(options.followRenames());
      // Blame starts from the given commit with no working-tree content.
      generator.push(null, id);
      BlameResult result = BlameResult.create(generator);
      // BlameResult.create returns null when the path is not in that commit.
      if (result == null) {
        throw new RepositoryException(path + " does not exist in " + id.name());
      }
      // computeNext works one region at a time and returns a negative value when done;
      // cancellation is checked between regions.
      while (result.computeNext() >= 0) {
        if (cancelled.get()) {
          throw new RepositoryException("Cancelled");
        }
      }
      return result;
    }
  }

  private static void follow(Repository repository, BlameModel.Blame blame, RawText text, int start, int end,
                             Options options, AtomicBoolean cancelled) throws IOException, RepositoryException {
    RevCommit commit = blame.getCommit(start);
    List<String> candidates = new ArrayList<>();
    try (RevWalk walk = new RevWalk(repository); TreeWalk tree = new TreeWalk(repository)) {
      // Only the first parent is searched.
      RevCommit parent = walk.parseCommit(commit.getParent(0));
      tree.setRecursive(true);
      tree.addTree(parent.getTree());
      // Whole-tree scope with copy detection makes every file in the parent a candidate. Commit
      // scope takes the old paths of the commit's non-add changes. Without copy detection the list
      // stays empty here.
      if (options.detectCopies() && options.detectionMode() == BlamePoints.DETECT_IN_TREE) {
        while (tree.next()) { candidates.add(tree.getPathString()); }
      } else if (options.detectCopies()) {
        tree.addTree(walk.parseCommit(commit).getTree());
        DiffEntry.scan(tree).stream().filter(e -> e.getChangeType() != DiffEntry.ChangeType.ADD).forEach(e -> candidates.add(e.getOldPath()));
      }
      // The blamed path is removed and put back in front only for move detection, so it is tried
      // first and at most once.
      candidates.remove(blame.paths()[start]);
      if (options.detectMoves()) { candidates.addFirst(blame.paths()[start]); }
      for (String candidate : candidates) {
        RawText old = CandidatesUpdater.read(repository, parent.getTree(), candidate);
        // Slides the run's length over the old file. A null read skips that candidate, and j
        // restarts at 0 for each start position.
        for (int i = 0, j = 0; old != null && i + end - start <= old.size(); i++, j = 0) {
          // Lines are compared with the same whitespace rule as the blame itself.
          while (j < end - start && options.comparator().equals(old, i + j, text, start + j)) { j++; }
          if (j == end - start) {
            // The whole run matched at old line i, so the candidate is blamed at the parent. Old
            // lines i to i+len-1 then supply the run's commits, paths and source lines.
            BlameResult origin = blame(repository, parent, candidate, options, cancelled);
            for (j = 0; j < end - start; j++) {
              take(blame, start + j, origin, i + j);
            }
            // The first candidate and position that match win; later candidates are not tried.
            return;
          }
        }
      }
    }
  }
}
