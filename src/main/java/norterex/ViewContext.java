package norterex;

import java.nio.file.Path;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * What a view pane works with: the application's key bindings, the preferences, the toolbar settings and the
 * target (the file investigated) with where a new target is chosen.
 */
public final class ViewContext {
  private final ActionRegistry application;
  private final BlamePreferences preferences;
  private final ToolbarSettings toolbarSettings;
  private final ValueHolder target;
  private final Supplier<Path> targetSource;

  /**
   * @param target holds the Path of the investigated file
   * @param targetSource asks the user for another file, null if none was chosen
   */
  public ViewContext(@NotNull ActionRegistry application, @NotNull BlamePreferences preferences, @NotNull ToolbarSettings toolbarSettings,
                     @NotNull ValueHolder target, @NotNull Supplier<Path> targetSource) {
    this.application = application;
    this.preferences = preferences;
    this.toolbarSettings = toolbarSettings;
    this.target = target;
    this.targetSource = targetSource;
  }

  @NotNull
  public ActionRegistry getApplication() {
    return application;
  }

  @NotNull
  public BlamePreferences getPreferences() {
    return preferences;
  }

  @NotNull
  public ToolbarSettings getToolbarSettings() {
    return toolbarSettings;
  }

  @NotNull
  public ValueHolder getTarget() {
    return target;
  }

  @NotNull
  public Supplier<Path> getTargetSource() {
    return targetSource;
  }
}
