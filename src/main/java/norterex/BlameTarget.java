package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What is blamed: a file of a repository.
 */
public final class BlameTarget {

  private final FileLocation file;
  private final RepositoryInfo repository;

  public BlameTarget(@NotNull FileLocation file, @NotNull RepositoryInfo repository) {
    this.file = file;
    this.repository = repository;
  }

  public BlameTarget(@NotNull FileLocation file) { this(file, new RepositoryInfo(RepositoryAccess.lookup(file.getRoot()))); }
  @NotNull public FileLocation getFile() { return file; }
  @NotNull public RepositoryInfo getRepository() { return repository; }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof BlameTarget other && other.file.equals(file) && other.repository.equals(repository);
  }

  @Override public int hashCode() { return file.hashCode(); }
}
