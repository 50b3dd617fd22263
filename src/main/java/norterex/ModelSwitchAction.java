package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Detection of lines moved within a file on or off.
 */
class ModelSwitchAction extends ChangeAction {
  private final BlameModel model;
  private final BlamePreferences preferences;

  public ModelSwitchAction(@NotNull BlameModel model, @NotNull BlamePreferences preferences) {
    super("Detect Moves");
    this.model = model;
    this.preferences = preferences;
    setCheckable(true);
    setChecked(model.isDetectMoves());
    model.getNotifier().subscribe(changes -> setChecked(model.isDetectMoves()), "model-options-changed");
  }

  @Override
  protected void execute() {
    boolean detect = !model.isDetectMoves();
    model.setDetectMoves(detect);
    preferences.setDetectMoves(detect);
  }
}
