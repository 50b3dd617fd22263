package norterex;

public final class BlameTarget {

  private final FileLocation file;
  private final RepositoryInfo repository;

  public BlameTarget(FileLocation file, RepositoryInfo repository) {
    this.file = file;
    this.repository = repository;
  }

  public BlameTarget(FileLocation file) { this(file, new RepositoryInfo(RepositoryAccess.lookup(file.getRoot()))); }
  public FileLocation getFile() { return file; }
  public RepositoryInfo getRepository() { return repository; }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof BlameTarget other && other.file.equals(file) && other.repository.equals(repository);
  }

  @Override public int hashCode() { return file.hashCode(); }
}
