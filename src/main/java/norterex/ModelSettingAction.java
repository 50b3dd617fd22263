package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Switches to the next whitespace mode: which whitespace the blame ignores.
 */
class ModelSettingAction extends ChangeAction {
  private static final List<String> MODES = List.of("none", "all", "change", "leading", "trailing");

  private final BlameModel model;
  private final BlamePreferences preferences;

  public ModelSettingAction(@NotNull BlameModel model, @NotNull BlamePreferences preferences) {
    this.model = model;
    this.preferences = preferences;
    setCheckable(true);
    update();
    model.getNotifier().subscribe(changes -> update(), "model-options-changed");
  }

  @Override
  protected void execute() {
    String mode = MODES.get((MODES.indexOf(model.getWhitespaceMode()) + 1) % MODES.size());
    model.setWhitespaceMode(mode);
    preferences.setWhitespaceMode(mode);
  }

  private void update() {
    setText("Ignore Whitespace: " + model.getWhitespaceMode());
    setChecked(!"none".equals(model.getWhitespaceMode()));
  }
}
