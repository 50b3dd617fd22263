/*
 * Toggles the model's detect-copies option, tracks it on option-change events and saves the new
 * value to preferences.
 */
package norterex;

class ModelOptionAction extends ChangeAction {
  private final BlameModel model;
  private final BlamePreferences preferences;

  public ModelOptionAction(BlameModel model, BlamePreferences preferences) {
    super("Detect Copies");
    this.model = model;
    this.preferences = preferences;
    followState(model.getNotifier(), model::isDetectCopies, "model-options-changed");
  }

  @Override
  protected void execute() {
    model.setDetectCopies(!model.isDetectCopies());
    // Saves what the model kept after the toggle.
    preferences.setDetectCopies(model.isDetectCopies());
  }
}
