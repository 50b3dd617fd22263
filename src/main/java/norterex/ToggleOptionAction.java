/*
 * Checkable action that flips whether submodules are shown, updating the model's submodule mode
 * and the preferences; its checked state is refreshed from the model on each
 * "model-options-changed" notification.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ToggleOptionAction
  extends ChangeAction
{
  private final BlameModel model;
  private final BlamePreferences preferences;
  
  public ToggleOptionAction(@NotNull BlameModel model, @NotNull BlamePreferences preferences)
  {
    this.model = model; this.preferences = preferences;
    
    setCheckable(true);
    setChecked(isSubmodulesShown(model));
    
    model.getNotifier().subscribe(changes -> setChecked(isSubmodulesShown(model)), "model-options-changed");
  }
  
  @Override
  protected void execute()
  {
    // For example, when submodules are shown this is false, so the model gets
    // SubmoduleMode.of(false).
    boolean showSubmodules = !isSubmodulesShown(this.model);
    this.model.setSubmoduleMode(SubmoduleMode.of(showSubmodules));
    this.preferences.setShowSubmodules(showSubmodules);
  }
  
  /**
   * Shown means the mode is the very value SubmoduleMode.of(true) returns, compared with ==.
   */
  private static boolean isSubmodulesShown(@NotNull BlameModel model) {
    return model.getSubmoduleMode() == SubmoduleMode.of(true);
  }
}
