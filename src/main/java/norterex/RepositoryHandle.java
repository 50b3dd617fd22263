package norterex;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/**
 * One use of a repository of the session; closing it gives the use back.
 */
public final class RepositoryHandle implements AutoCloseable {

  private final FileLocation location;
  private final SessionContext session;
  private final Repository repository;

  public RepositoryHandle(@NotNull FileLocation location, @NotNull SessionContext session, @NotNull Repository repository) {
    this.location = location;
    this.session = session;
    this.repository = repository;
  }

  @NotNull
  public RepositoryInfo getInfo() throws RepositoryException {
    if (repository.isBare()) {
      throw new RepositoryException(location.getRoot() + " has no working tree");
    }
    return new RepositoryInfo(repository);
  }

  @Override public void close() { session.getRepositoryAccess().release(repository); }
}
