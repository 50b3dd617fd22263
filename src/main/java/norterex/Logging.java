/*
 * Creates a new Logger for a name on every call, with no caching.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class Logging {
  private Logging() {
  }

  @NotNull
  public static Logger getLogger(@NotNull String name) {
    return new Logger(name);
  }
}
