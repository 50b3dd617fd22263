package norterex;

import java.nio.file.Path;
import java.util.function.Supplier;

/**
 * What a view pane works with: the application's key bindings, the preferences, the toolbar settings, the
 * target (holding the Path of the investigated file) and where another target is chosen (null if none).
 */
public final class ViewContext {
  private final ActionRegistry application;
  private final BlamePreferences preferences;
  private final ToolbarSettings toolbarSettings;
  private final ValueHolder target;
  private final Supplier<Path> targetSource;

  /**
   * Stores the references as given, without null checks; targetSource is null when no other target
   * can be chosen.
   */
  public ViewContext(ActionRegistry application, BlamePreferences preferences, ToolbarSettings toolbarSettings,
                     ValueHolder target, Supplier<Path> targetSource) {
    this.application = application;
    this.preferences = preferences;
    this.toolbarSettings = toolbarSettings;
    this.target = target;
    this.targetSource = targetSource;
  }

  public ActionRegistry getApplication() {
    return application;
  }

  public BlamePreferences getPreferences() {
    return preferences;
  }

  public ToolbarSettings getToolbarSettings() {
    return toolbarSettings;
  }

  public ValueHolder getTarget() {
    return target;
  }

  /**
   * May return null, so callers check it before asking for another target.
   */
  public Supplier<Path> getTargetSource() {
    return targetSource;
  }
}
