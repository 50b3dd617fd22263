/*
 * Action that asks its supplier for a path and stores it in the target; a null path leaves the
 * target unchanged.
 */
package norterex;

import java.nio.file.Path;
import java.util.function.Supplier;

class ContextAction extends ChangeAction {
  private final ValueHolder target;
  private final Supplier<Path> targetSource;

  public ContextAction(ValueHolder target, Supplier<Path> targetSource) {
    super("Choose File...");
    this.target = target;
    this.targetSource = targetSource;
  }

  @Override
  protected void execute() {
    Path path = targetSource.get();
    if (path != null) {
      target.set(path);
    }
  }
}
