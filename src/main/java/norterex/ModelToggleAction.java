/*
 * Toggles the model's follow-renames option, mirrors it on option-change events and writes the
 * result to preferences.
 */
package norterex;

class ModelToggleAction extends ChangeAction {
  private final BlameModel model;
  private final BlamePreferences preferences;

  public ModelToggleAction(BlameModel model, BlamePreferences preferences) {
    super("Follow Renames");
    this.model = model;
    this.preferences = preferences;
    followState(model.getNotifier(), model::isFollowRenames, "model-options-changed");
  }

  @Override
  protected void execute() {
    model.setFollowRenames(!model.isFollowRenames());
    // Writes the value the model holds after the change.
    preferences.setFollowRenames(model.isFollowRenames());
  }
}
