package norterex;

import lombok.*;

/**
 * A blamed file location together with its repository; the one-argument constructor looks the
 * repository up from the file's root.
 */
@Value
@AllArgsConstructor
public class BlameTarget {
  FileLocation file;
  RepositoryInfo repository;

  public BlameTarget(FileLocation file) { this(file, new RepositoryInfo(RepositoryAccess.lookup(file.getRoot()))); }
}
