/*
 * Wraps a JGit repository to give its display name and current HEAD branch, and identifies it by
 * its git directory.
 */
package norterex;

import java.io.IOException;

import lombok.*;
import org.eclipse.jgit.lib.Repository;

@RequiredArgsConstructor
public final class RepositoryInfo {

  @Getter private final Repository repository;

  /**
   * Bare repositories are named after the git directory, all others after the working tree folder.
   */
  public String getName() { return repository.isBare() ? repository.getDirectory().getName() : repository.getWorkTree().getName(); }

  public BranchRef getHeadBranch() throws RepositoryException {
    try {
      String name = repository.getFullBranch();
      if (name == null) {
        throw new RepositoryException("No HEAD in " + getName());
      }
      // getFullBranch gives a full ref name when HEAD is symbolic and a commit id when it is
      // detached, so a detached HEAD becomes the plain name HEAD.
      return new BranchRef(name.startsWith("refs/") ? name : "HEAD");
    } catch (IOException e) { throw new RepositoryException(e.getMessage(), e); }
  }

  /**
   * Equality and hashCode both use the git directory, so two wrappers over separate Repository
   * objects for one directory are equal.
   */
  @Override
  public boolean equals(Object obj) {
    return obj instanceof RepositoryInfo other && other.repository.getDirectory().equals(repository.getDirectory());
  }

  @Override public int hashCode() { return repository.getDirectory().hashCode(); }
}
