package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Detection of lines copied from other files on or off.
 */
class ModelOptionAction extends ChangeAction {
  private final BlameModel model;
  private final BlamePreferences preferences;

  public ModelOptionAction(@NotNull BlameModel model, @NotNull BlamePreferences preferences) {
    super("Detect Copies");
    this.model = model;
    this.preferences = preferences;
    setCheckable(true);
    setChecked(model.isDetectCopies());
    model.getNotifier().subscribe(changes -> setChecked(model.isDetectCopies()), "model-options-changed");
  }

  @Override
  protected void execute() {
    boolean detect = !model.isDetectCopies();
    model.setDetectCopies(detect);
    preferences.setDetectCopies(detect);
  }
}
