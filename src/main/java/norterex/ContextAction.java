package norterex;

import java.nio.file.Path;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the user choose another file as the target.
 */
class ContextAction extends ChangeAction {
  private final ValueHolder target;
  private final Supplier<Path> targetSource;

  public ContextAction(@NotNull ValueHolder target, @NotNull Supplier<Path> targetSource) {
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
