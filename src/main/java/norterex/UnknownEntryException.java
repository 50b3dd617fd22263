/*
 * An unchecked exception, created with or without a non-null message.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class UnknownEntryException extends RuntimeException {
  public UnknownEntryException() {
  }

  public UnknownEntryException(@NotNull String message) {
    super(message);
  }
}
