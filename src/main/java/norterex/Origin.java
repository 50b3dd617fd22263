package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Where lines came from: a file at a revision and the line there.
 */
public interface Origin {
  @NotNull
  FileLocation getLocation();

  @NotNull
  FileRevision getRevision();

  int getLine();
}
