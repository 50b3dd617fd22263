/*
 * Carries the executor through which CommandHandler runs its commands.
 */
package norterex;

import java.util.concurrent.Executor;

public final class CommandContext {
  private final Executor executor;

  public CommandContext(Executor executor) {
    this.executor = executor;
  }

  public Executor getExecutor() {
    return executor;
  }
}
