/*
 * Wraps a System.Logger fetched by name, mapping debug, info, warn and error to DEBUG, INFO,
 * WARNING and ERROR; the two checks let callers test whether DEBUG or TRACE is enabled.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class Logger {
  private final System.Logger log;

  public Logger(@NotNull String name) {
    log = System.getLogger(name);
  }

  public boolean isDebugEnabled() {
    return log.isLoggable(System.Logger.Level.DEBUG);
  }

  public boolean isTraceEnabled() {
    return log.isLoggable(System.Logger.Level.TRACE);
  }

  public void debug(String message) {
    log.log(System.Logger.Level.DEBUG, message);
  }

  public void info(String message) {
    log.log(System.Logger.Level.INFO, message);
  }

  public void warn(String message) {
    log.log(System.Logger.Level.WARNING, message);
  }

  public void error(String message, Throwable t) {
    log.log(System.Logger.Level.ERROR, message, t);
  }
}
