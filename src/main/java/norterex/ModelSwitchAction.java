/*
 * Toggles the model's detect-moves option, follows it on option-change events and stores each new
 * value in preferences.
 */
package norterex;

class ModelSwitchAction extends ChangeAction {
  private final BlameModel model;
  private final BlamePreferences preferences;

  public ModelSwitchAction(BlameModel model, BlamePreferences preferences) {
    super("Detect Moves");
    this.model = model;
    this.preferences = preferences;
    followState(model.getNotifier(), model::isDetectMoves, "model-options-changed");
  }

  @Override
  protected void execute() {
    model.setDetectMoves(!model.isDetectMoves());
    // Stores the model's value as read back after setting it.
    preferences.setDetectMoves(model.isDetectMoves());
  }
}
