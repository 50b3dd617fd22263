package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs commands in the background; a failure is reported on the window.
 */
public final class CommandHandler {
  private final CommandContext context;
  private final ParentWindow window;

  public CommandHandler(@NotNull CommandContext context, @NotNull ParentWindow window) {
    this.context = context;
    this.window = window;
  }

  public void run(@NotNull Runnable command) {
    context.getExecutor().execute(() -> {
      try {
        command.run();
      } catch (RuntimeException e) {
        ErrorReporter.report(e, true, window);
      }
    });
  }
}
