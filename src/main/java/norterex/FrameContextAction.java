package norterex;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * Loads the target file of the view context into the frame.
 */
class FrameContextAction extends ChangeAction {
  private final BlameFrame frame;
  private final ViewContext context;
  private final CommandHandler handler;

  public FrameContextAction(@NotNull BlameFrame frame, @NotNull ViewContext context, @NotNull CommandHandler handler) {
    super("Load File");
    this.frame = frame;
    this.context = context;
    this.handler = handler;
  }

  @Override
  protected boolean hasPending() {
    return context.getTarget().get() != null;
  }

  @Override
  protected void execute() {
    Path path = (Path)context.getTarget().get();
    if (path != null) {
      handler.run(() -> frame.loadFile(path, Revision.HEAD, null, null));
    }
  }
}
