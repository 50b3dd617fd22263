/*
 * Process-wide cache of JGit repositories keyed by root path, shared by all instances and guarded
 * by the class lock. open builds a repository once per root and counts each open. release closes
 * one use, and close closes every cached repository and empties the cache.
 */
package norterex;

import java.io.IOException;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;

public class RepositoryAccess implements Context {

  private static final Map<Path, Repository> repositories = new HashMap<>();

  /**
   * Reads the cache only, so the root must have been opened before.
   */
  public static synchronized Repository lookup(Path root) { return Checks.notNull(repositories.get(root)); }

  @Override
  public Repository open(Path root) throws IOException {
    synchronized (RepositoryAccess.class) {
      Repository repository = repositories.get(root);
      if (repository == null) {
        // findGitDir searches root and its parents for a Git directory, and readEnvironment lets
        // Git environment variables take part.
        FileRepositoryBuilder builder = new FileRepositoryBuilder().readEnvironment().findGitDir(root.toFile());
        if (builder.getGitDir() == null) {
          throw new IOException(root + " is not in a Git working tree");
        }
        repository = builder.build();
        repositories.put(root, repository);
      }
      // Incremented on every open, including the first, so each open needs a matching release.
      repository.incrementOpen();
      return repository;
    }
  }

  public void release(Repository repository) { repository.close(); }
  public Function<Repository, Git> getCommandFactory() { return Git::wrap; }

  public void close() {
    synchronized (RepositoryAccess.class) {
      repositories.values().forEach(Repository::close);
      repositories.clear();
    }
  }
}
