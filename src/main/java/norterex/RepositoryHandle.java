/*
 * Pairs an opened JGit repository with its location and session. Closing the handle releases the
 * repository back to the session's RepositoryAccess, so use it in try-with-resources.
 */
package norterex;

import lombok.RequiredArgsConstructor;
import org.eclipse.jgit.lib.Repository;

@RequiredArgsConstructor
public final class RepositoryHandle implements AutoCloseable {

  private final FileLocation location;
  private final SessionContext session;
  private final Repository repository;

  public RepositoryInfo getInfo() throws RepositoryException {
    // Bare repositories are rejected here, so every RepositoryInfo this method returns has a
    // working tree.
    if (repository.isBare()) { throw new RepositoryException(location.getRoot() + " has no working tree"); }
    return new RepositoryInfo(repository);
  }

  @Override public void close() { session.getRepositoryAccess().release(repository); }
}
