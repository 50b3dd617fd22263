/*
 * Static helpers for blame points. toDetectionMode turns a preference name into one of two
 * copy-detection scopes. create checks that the revision resolves and that the path exists in that
 * commit's tree before it builds the point.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.TreeWalk;

public final class BlamePoints {

  public static final int DETECT_IN_COMMIT = 1;
  public static final int DETECT_IN_TREE = 2;

  private BlamePoints() {
  }

  /**
   * Only "any" selects the whole-tree scope; every other name, null included, selects the commit
   * scope.
   */
  public static int toDetectionMode(String name) { return "any".equals(name) ? DETECT_IN_TREE : DETECT_IN_COMMIT; }

  public static BlamePoint create(FileLocation file, FileRevision revision, String path,
                                  Repository repository) throws RepositoryException {
    // A given path replaces the file's path under the same root.
    FileLocation location = path != null ? new FileLocation(file.getRoot(), path) : file;
    try {
      ObjectId id = repository.resolve(revision.getId());
      // Repository.resolve returns null for a revision it cannot find.
      if (id == null) {
        throw new RepositoryException("Unknown revision " + revision.getId());
      }
      // TreeWalk.forPath returns null when the path is absent from the commit's tree.
      if (TreeWalk.forPath(repository, location.getPath(), repository.parseCommit(id).getTree()) == null) {
        throw new RepositoryException(location.getPath() + " does not exist in " + revision.getId());
      }
      return new BlamePoint(new BlameTarget(location, new RepositoryInfo(repository)), revision);
    } catch (IOException e) { throw new RepositoryException(e.getMessage(), e); }
  }
}
