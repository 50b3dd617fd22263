package norterex;

import org.eclipse.jgit.lib.Repository;

public final class RepositoryHandle implements AutoCloseable {

  private final FileLocation location;
  private final SessionContext session;
  private final Repository repository;

  public RepositoryHandle(FileLocation location, SessionContext session, Repository repository) {
    this.location = location;
    this.session = session;
    this.repository = repository;
  }

  public RepositoryInfo getInfo() throws RepositoryException {
    if (repository.isBare()) { throw new RepositoryException(location.getRoot() + " has no working tree"); }
    return new RepositoryInfo(repository);
  }

  @Override public void close() { session.getRepositoryAccess().release(repository); }
}
