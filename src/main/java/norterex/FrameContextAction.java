/*
 * Loads the file targeted by the view context into the blame frame at HEAD, running the load
 * through the command handler; a null target does nothing.
 */
package norterex;

import java.nio.file.Path;

class FrameContextAction extends ChangeAction {
  private final BlameFrame frame;
  private final ViewContext context;
  private final CommandHandler handler;

  public FrameContextAction(BlameFrame frame, ViewContext context, CommandHandler handler) {
    super("Load File");
    this.frame = frame;
    this.context = context;
    this.handler = handler;
  }

  @Override
  protected void execute() {
    Path path = (Path)context.getTarget().get();
    if (path != null) {
      handler.run(() -> frame.loadFile(path, Revision.HEAD, null, null));
    }
  }
}
