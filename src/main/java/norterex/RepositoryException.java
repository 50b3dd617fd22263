package norterex;

import org.jetbrains.annotations.NotNull;

public class RepositoryException extends Exception {

  public RepositoryException(@NotNull String message) { super(message); }
  public RepositoryException(String message, Throwable cause) { super(message, cause); }
}
