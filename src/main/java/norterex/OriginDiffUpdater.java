/*
 * Follows the OriginUpdater flow but keys on the whole origin. Its background job diffs the origin
 * block against the blamed block and returns a task that passes the changed line numbers to the
 * view.
 */
package norterex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.concurrent.Executor;

import org.eclipse.jgit.diff.DiffAlgorithm;
import org.eclipse.jgit.diff.Edit;
import org.eclipse.jgit.diff.RawText;
import org.eclipse.jgit.lib.Repository;

/** Marks the lines of the origin block which differ from the blamed block. */
class OriginDiffUpdater extends OriginUpdater {

  OriginDiffUpdater(BlameModel model, SessionContext session, Executor executor, OriginView view, ParentWindow window) {
    super(model, session, executor, view, window);
  }

  @Override
  protected Object getKey() {
    // The whole origin is the key, so another block in the same file and revision starts a fresh
    // diff, where the parent's key would not change.
    return model.getOrigin();
  }

  @Override
  protected Runnable load(Repository repo, BlameOrigin o) throws IOException {
    // Both blocks are cut out of their files into standalone texts, so edit positions count from
    // each block's first line; found is the origin at its revision, and blamed is the source file
    // at the source commit.
    RawText found = lines(read(repo, o.revision().getId(), o.location().getPath()), o.start(), o.end());
    RawText blamed = lines(read(repo, o.source().getName(), o.sourcePath()), o.sourceStart(), o.sourceEnd());
    BitSet changed = new BitSet();
    for (Edit edit : DiffAlgorithm.getAlgorithm(DiffAlgorithm.SupportedAlgorithm.HISTOGRAM)
      .diff(options(model).comparator(), found, blamed)) {
      changed.set(o.start() + edit.getBeginA(), o.start() + edit.getEndA());
    }
    return () -> view.setChangedLines(o, changed);
  }

  private static RawText lines(RawText text, int start, int end) {
    // getString takes lines start up to end exclusive, and the result is re-encoded as UTF-8 for a
    // new RawText.
    return new RawText(text.getString(start, end, false).getBytes(StandardCharsets.UTF_8));
  }
}
