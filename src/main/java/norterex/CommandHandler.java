/*
 * Runs commands through the context's executor; a RuntimeException thrown by a command is reported
 * to the window together with its chain of causes.
 */
package norterex;

public final class CommandHandler {
  private final CommandContext context;
  private final ParentWindow window;

  public CommandHandler(CommandContext context, ParentWindow window) {
    this.context = context;
    this.window = window;
  }

  public void run(Runnable command) {
    context.getExecutor().execute(() -> {
      try {
        command.run();
      } catch (RuntimeException e) {
        ErrorReporter.report(e, true, window);
      }
    });
  }
}
