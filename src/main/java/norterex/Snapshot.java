/*
 * Reads and writes one JGit repository by ref name: resolving ids, reading a commit's tree and
 * first parent, testing ancestry and writing new commit objects. IOExceptions from reads become
 * UncheckedIOException through io(), while createCommit throws its own IoException.
 */
package norterex;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import org.eclipse.jgit.lib.CommitBuilder;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.Nullable;

public record Snapshot(Repository repository) {
  /**
   * Returns null when the name does not resolve.
   */
  @Nullable
  ObjectId idOf(String name) {
    return io(() -> repository.resolve(name));
  }

  public Cfg config() {
    return new Cfg(repository.getConfig());
  }

  public Rev revisionOf(Ref ref) {
    RevCommit commit = io(() -> repository.parseCommit(idOf(ref.id())));
    // A commit without parents gives a null parent, and for a merge only the first parent is kept.
    return new Rev(commit.getTree(), commit.getParentCount() > 0 ? commit.getParent(0) : null);
  }

  /**
   * True when ancestor is reachable from ref, including when both name the same commit. The
   * RevWalk is closed on return.
   */
  boolean isAncestor(Ref ancestor, Ref ref) {
    try (RevWalk walk = new RevWalk(repository)) {
      return io(() -> walk.isMergedInto(walk.parseCommit(idOf(ancestor.id())), walk.parseCommit(idOf(ref.id()))));
    }
  }

  /**
   * Writes only the commit object and flushes it so it can be read back; no branch or ref is
   * moved. The returned Ref yields the new commit's id name.
   */
  public Ref createCommit(ObjectId tree, List<Ref> parents, Cfg author, Cfg committer, Msg message) throws IoException {
    CommitBuilder builder = new CommitBuilder();
    builder.setTreeId(tree);
    builder.setParentIds(parents.stream().map(parent -> idOf(parent.id())).toList());
    builder.setAuthor(author.ident());
    builder.setCommitter(committer.ident());
    builder.setMessage(message.text());
    try (ObjectInserter inserter = repository.newObjectInserter()) {
      ObjectId id = inserter.insert(builder);
      inserter.flush();
      return id::name;
    }
    catch (IOException e) {
      throw new IoException(e);
    }
  }

  private static <T> T io(IoCall<T> call) {
    try {
      return call.call();
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private interface IoCall<T> {
    T call() throws IOException;
  }
}
