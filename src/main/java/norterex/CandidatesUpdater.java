/*
 * Finds, off the UI thread, where the hunk around the selected blame line came from in the blamed
 * commit's first parent, and stores the ranked candidates and the best one in the model. update
 * starts a job only when the blame, the selected line or the detection options differ from the
 * last run, and it cancels the previous job through that job's own flag. start clears the model's
 * earlier results at once and returns a job that runs search on the executor. Progress and results
 * come back through later, which drops them once the job's flag is set.
 */
package norterex;

import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.*;

import org.eclipse.jgit.diff.*;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.*;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.util.io.*;
import org.eclipse.swt.widgets.Control;

/** Searches the origin candidates of the selected line in the background; the best becomes the origin. */
class CandidatesUpdater {

  protected final BlameModel model;
  protected final SessionContext session;
  private final Executor executor;
  private final ParentWindow window;
  private final Control control;
  /**
   * Flag of the running job; each job gets a fresh flag, so cancelling an old job never touches a
   * newer one.
   */
  private AtomicBoolean cancelled = new AtomicBoolean();
  /**
   * Key of the last started run; cancel resets it, so the next update always starts again.
   */
  private Object lastKey;

  CandidatesUpdater(BlameModel model, SessionContext session, Executor executor, CandidatesPanel panel, ParentWindow window) {
    this(model, session, executor, window, panel.getControl());
  }

  protected CandidatesUpdater(BlameModel model, SessionContext session, Executor executor, ParentWindow window, Control control) {
    this.model = model;
    this.session = session;
    this.executor = executor;
    this.window = window;
    this.control = control;
  }

  public void update() {
    Object key = getKey();
    if (Objects.equals(key, lastKey)) {
      return;
    }
    cancel();
    lastKey = key;
    GitJob job = start(key);
    if (job != null) {
      AtomicBoolean flag = new AtomicBoolean();
      cancelled = flag;
      Repository repo = model.getBlamePoint().getTarget().getRepository().getRepository();
      executor.execute(() -> {
        try {
          job.run(repo, flag);
        } catch (Exception e) {
          // Errors from a cancelled job are not reported.
          if (!flag.get()) {
            ErrorReporter.report(e, false, window);
          }
        }
      });
    }
  }

  public void cancel() {
    cancelled.set(true);
    lastKey = null;
  }

  protected Object getKey() {
    BlameModel.Blame blame = model.getBlame();
    Integer line = model.getSelectedLine();
    // Null when no line inside the blame is selected; the options are part of the key, so changing
    // them restarts the search.
    return blame == null || line == null || line >= blame.getLineCount() ? null : List.of(blame, line, options(model));
  }

  /** Resets what the last job showed; returns the job for the key. */
  protected GitJob start(Object key) {
    model.setCandidates(List.of());
    model.setOrigin(null, null);
    model.setProcessedHunkCount(0);
    BlameModel.Blame blame = model.getBlame();
    // The selected line is unboxed only when a key exists, because it may be null otherwise.
    int line = key == null ? 0 : model.getSelectedLine();
    BlameUpdater.Options options = options(model);
    AtomicInteger hunks = new AtomicInteger();
    return key == null ? null : (repo, cancel) -> {
      // blame, line and options were captured above, so the job works on the state at its start
      // even if the model moves on.
      List<BlameOrigin> found = search(repo, blame, line, options, () -> {
        int count = hunks.incrementAndGet();
        later(cancel, () -> model.setProcessedHunkCount(count));
      }, cancel);
      // search returns its list best first, so the first entry becomes the origin; a null or empty
      // result gives no origin.
      BlameOrigin best = found == null || found.isEmpty() ? null : found.get(0);
      later(cancel, () -> {
        model.setCandidates(found);
        model.setOrigin(best, Precision.of(best));
      });
    };
  }

  protected void later(AtomicBoolean cancelled, Runnable apply) {
    Refresh.runLater(() -> {
      // Checked on the UI thread when the update is applied, so results of a superseded job never
      // reach the model.
      if (!cancelled.get()) {
        apply.run();
      }
    }, control);
  }

  /**
   * The blocks of the commit's parent the hunk around the line came from, best first, null when cancelled: in removed
   * hunks of the file (old name), with moves of other changed files, with copies whole (all) files.
   */
  static List<BlameOrigin> search(Repository repo, BlameModel.Blame blame, int blamed, BlameUpdater.Options options,
                                  Runnable hunkDone, AtomicBoolean cancelled) throws IOException {
    // The blamed line's path and its line number within the blamed commit's file.
    String path = blame.paths()[blamed];
    int line = blame.sourceLines()[blamed];
    try (RevWalk walk = new RevWalk(repo); DiffFormatter diff = new DiffFormatter(DisabledOutputStream.INSTANCE)) {
      RevCommit commit = walk.parseCommit(blame.getCommit(blamed));
      RawText text = read(repo, commit.getTree(), path);
      // A root commit, or a file that is missing or binary, has nothing to trace.
      if (commit.getParentCount() == 0 || text == null) {
        return List.of();
      }
      RevCommit parent = walk.parseCommit(commit.getParent(0));
      RawTextComparator cmp = options.comparator();
      diff.setRepository(repo);
      diff.setDiffComparator(cmp);
      diff.setDetectRenames(true);
      // Default block: just the blamed line, with an empty old side; replaced below by the changed
      // hunk that contains the line.
      Edit block = new Edit(line, line, line, line + 1);
      Map<String, List<Edit>> regions = new HashMap<>();
      for (DiffEntry entry : diff.scan(parent.getTree(), commit.getTree())) {
        List<Edit> edits = new ArrayList<>(diff.toFileHeader(entry).toEditList());
        boolean same = path.equals(entry.getNewPath());
        // Only edits of the blamed file pick the block; the last edit whose new side holds the
        // line wins.
        for (Edit edit : same ? edits : List.<Edit>of()) {
          block = edit.getBeginB() <= line && line < edit.getEndB() ? edit : block;
        }
        // Without move detection, other files keep no edit regions.
        if (!same && !options.detectMoves()) {
          edits.clear();
        }
        if (options.detectCopies()) {
          // Null stands for the whole old file and is resolved once that file is read.
          edits.add(null);
        }
        // Added files have no old side to search.
        if (entry.getChangeType() != DiffEntry.ChangeType.ADD) {
          regions.put(entry.getOldPath(), edits);
        }
      }
      // In-tree copy detection also searches every file of the parent, keeping the regions already
      // collected for changed files.
      if (options.detectCopies() && options.detectionMode() == BlamePoints.DETECT_IN_TREE) {
        try (TreeWalk files = new TreeWalk(repo)) {
          files.addTree(parent.getTree());
          files.setRecursive(true);
          while (files.next()) {
            regions.putIfAbsent(files.getPathString(), Collections.singletonList(null));
          }
        }
      }
      // A set, so candidates that compare equal are kept only once.
      Set<BlameOrigin> found = new HashSet<>();
      FileRevision revision = new FileRevision(blame.point().getRevision().getBranch(), new Revision(parent.name()));
      for (Map.Entry<String, List<Edit>> entry : regions.entrySet()) {
        RawText old = read(repo, parent.getTree(), entry.getKey());
        for (Edit region : entry.getValue()) {
          // Checked before each region, so a cancel ends the search with null.
          if (cancelled.get()) {
            return null;
          }
          hunkDone.run();
          // A null region becomes the whole old file when that file can be read; the voting loop
          // is skipped for an unreadable file.
          Edit r = region != null || old == null ? region : new Edit(0, old.size(), 0, 0);
          Map<Integer, Integer> votes = new HashMap<>();
          int relevant = 0;
          for (int j = block.getBeginB(); j < block.getEndB() && old != null; j++) {
            boolean blank = text.getString(j).isBlank();
            relevant += blank ? 0 : 1;
            for (int i = r.getBeginA(); i < r.getEndA() && !blank; i++) {
              if (cmp.equals(old, i, text, j)) {
                votes.merge(i - j, 1, Integer::sum);
              }
            }
          }
          // The offset that aligns the block's start with the region's start; ties between equally
          // voted offsets go to the one closest to it.
          int near = old == null ? 0 : r.getBeginA() - block.getBeginB();
          Integer d = votes.keySet().stream()
            .max(Comparator.<Integer, Integer>comparing(votes::get).thenComparing(k -> -Math.abs(k - near))).orElse(null);
          // A region with no votes is dropped, except the blamed hunk itself with a non-empty old
          // side, which is kept as a whole-range fallback.
          if (d == null && (region != block || r.getLengthA() == 0)) {
            continue;
          }
          int start = d == null ? r.getBeginA() : r.getEndA();
          int end = d == null ? r.getEndA() : 0;
          // With an offset, start and end shrink to the old lines that actually match at that
          // offset; end is exclusive.
          for (int j = block.getBeginB(); j < block.getEndB() && d != null; j++) {
            if (j + d >= r.getBeginA() && j + d < r.getEndA() && !text.getString(j).isBlank() && cmp.equals(old, j + d, text, j)) {
              start = Math.min(start, j + d);
              end = j + d + 1;
            }
          }
          // Maps the blamed line by the offset and clamps it into start to end - 1.
          int at = Math.max(start, Math.min(end - 1, line + (d == null ? near : d)));
          int matched = d == null ? 0 : votes.get(d);
          // The score is the share of relevant block lines that matched, so 3 of 4 gives 75. exact
          // requires the mapped line to be unclamped and equal to the blamed line.
          found.add(new BlameOrigin(new FileLocation(repo.getWorkTree().toPath(), entry.getKey()), revision, start, end, at,
            matched, matched * 100 / Math.max(1, relevant), d != null && at == line + d && cmp.equals(old, at, text, line),
            new Revision(commit.name()), path, block.getBeginB(), block.getEndB()));
        }
      }
      // Ranking: exact matches first, then more matched lines, then the line() closest to the
      // blamed line; at most 20 are kept.
      return found.stream().sorted(Comparator.comparing((BlameOrigin o) -> !o.exact()).thenComparing(o -> -o.matched())
        .thenComparing(o -> Math.abs(o.line() - line))).limit(20).toList();
    }
  }

  static RawText read(Repository repo, RevTree tree, String path) throws IOException {
    try (TreeWalk walk = TreeWalk.forPath(repo, path, tree)) {
      // TreeWalk.forPath gives null when the path is absent from the tree; both that case and
      // binary content yield null.
      byte[] bytes = walk == null ? null : repo.open(walk.getObjectId(0)).getBytes();
      return bytes == null || RawText.isBinary(bytes) ? null : new RawText(bytes);
    }
  }

  static BlameUpdater.Options options(BlameModel model) {
    // A snapshot of the model's blame options, also used inside the key.
    return new BlameUpdater.Options(model.getWhitespaceMode(), model.isFollowRenames(), model.isDetectMoves(),
      model.isDetectCopies(), model.getDetectionMode(), model.getCharset());
  }

  interface GitJob {
    void run(Repository repo, AtomicBoolean cancelled) throws Exception;
  }
}
