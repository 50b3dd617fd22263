package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/**
 * The JGit repository of a working tree with what the frame reads from it.
 */
public final class RepositoryInfo {

  private final Repository repository;

  public RepositoryInfo(@NotNull Repository repository) { this.repository = repository; }
  @NotNull public Repository getRepository() { return repository; }

  @NotNull
  public String getName() {
    return repository.isBare() ? repository.getDirectory().getName() : repository.getWorkTree().getName();
  }

  @NotNull
  public BranchRef getHeadBranch() throws RepositoryException {
    try {
      String name = repository.getFullBranch();
      if (name == null) {
        throw new RepositoryException("No HEAD in " + getName());
      }
      return new BranchRef(name.startsWith("refs/") ? name : "HEAD");
    } catch (IOException e) {
      throw new RepositoryException(e.getMessage(), e);
    }
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof RepositoryInfo other && other.repository.getDirectory().equals(repository.getDirectory());
  }

  @Override public int hashCode() { return repository.getDirectory().hashCode(); }
}
