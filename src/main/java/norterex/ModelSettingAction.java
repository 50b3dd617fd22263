/*
 * Cycles the model's whitespace mode on each run and saves it; the label shows the mode, and the
 * action is checked unless the mode is none.
 */
package norterex;

import java.util.List;

class ModelSettingAction extends ChangeAction {
  private static final List<String> MODES = List.of("none", "all", "change", "leading", "trailing");

  private final BlameModel model;
  private final BlamePreferences preferences;

  public ModelSettingAction(BlameModel model, BlamePreferences preferences) {
    this.model = model;
    this.preferences = preferences;
    followState(model.getNotifier(), () -> {
      setText("Ignore Whitespace: " + model.getWhitespaceMode());
      return !"none".equals(model.getWhitespaceMode());
    }, "model-options-changed");
  }

  @Override
  protected void execute() {
    // Wraps around: trailing goes to none, and an unknown mode (index -1) also goes to none.
    String mode = MODES.get((MODES.indexOf(model.getWhitespaceMode()) + 1) % MODES.size());
    model.setWhitespaceMode(mode);
    preferences.setWhitespaceMode(mode);
  }
}
