/*
 * A background loader on top of CandidatesUpdater. getKey describes the content shown, start
 * builds a job for the current origin, and the job reads the file and hands a Runnable to later
 * with the cancel handle. Subclasses override load to return different view updates.
 */
package norterex;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;

import org.eclipse.jgit.diff.RawText;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;

/** Loads the origin's file at its revision into the Origin view in the background. */
class OriginUpdater extends CandidatesUpdater {

  protected final OriginView view;

  OriginUpdater(BlameModel model, SessionContext session, Executor executor, OriginView view, ParentWindow window) {
    super(model, session, executor, window, view.getControl());
    this.view = view;
  }

  @Override
  protected Object getKey() {
    BlameOrigin o = model.getOrigin();
    // The key holds location, revision and charset, so moving to another block in the same file
    // keeps the text, while a charset change reloads it.
    return o == null ? null : List.of(o.location(), o.revision(), model.getCharset());
  }

  @Override
  protected GitJob start(Object key) {
    BlameOrigin o = model.getOrigin();
    if (o == null) {
      // With no origin the view is cleared at once, and no job is returned.
      view.setContent(null, "");
      return null;
    }
    // o is captured when the job is created, so the job loads that origin even if the model moves
    // on.
    return (repo, cancel) -> later(cancel, load(repo, o));
  }

  /** Returns what shows the loaded data in the view. */
  protected Runnable load(Repository repo, BlameOrigin o) throws IOException {
    RawText text = read(repo, o.revision().getId(), o.location().getPath());
    // A null text (nothing read at that path) shows as empty; otherwise the raw bytes are decoded
    // with the model's charset.
    String content = text == null ? "" : new String(text.getRawContent(), model.getCharset());
    return () -> view.setContent(o, content);
  }

  static RawText read(Repository repo, String revision, String path) throws IOException {
    try (RevWalk walk = new RevWalk(repo)) {
      // Resolves the revision string to a commit and reads path from that commit's tree through
      // the tree-based read.
      return read(repo, walk.parseCommit(repo.resolve(revision)).getTree(), path);
    }
  }
}
