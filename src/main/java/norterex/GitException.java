/*
 * Operation error for git failures; the cause form reuses the cause's message as its own.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class GitException extends OperationException {
  public GitException(@NotNull String message) {
    super(message);
  }

  public GitException(@NotNull Throwable cause) {
    super(cause.getMessage(), cause);
  }
}
