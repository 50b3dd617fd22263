/*
 * Returns a new Logger for the name by delegating to Logging.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class Loggers {
  private Loggers() {
  }

  @NotNull
  public static Logger get(@NotNull String name) {
    return Logging.getLogger(name);
  }
}
