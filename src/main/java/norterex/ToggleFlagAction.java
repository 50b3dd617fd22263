/*
 * Checkable action that flips the model's add-result-lines flag and stores the new value in the
 * preferences; its checked state is refreshed from the model on each "model-options-changed"
 * notification.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ToggleFlagAction
  extends ChangeAction
{
  private final BlameModel model;
  private final BlamePreferences preferences;
  
  public ToggleFlagAction(@NotNull BlameModel model, @NotNull BlamePreferences preferences)
  {
    this.model = model; this.preferences = preferences;
    
    setCheckable(true);
    setChecked(model.isAddResultLines());
    
    model.getNotifier().subscribe(changes -> setChecked(model.isAddResultLines()), "model-options-changed");
  }
  
  @Override
  protected void execute()
  {
    // Computed once from the model, so the model and the preferences receive the same value.
    boolean addResultLines = !this.model.isAddResultLines();
    this.model.setAddResultLines(addResultLines);
    this.preferences.setAddResultLines(addResultLines);
  }
}
