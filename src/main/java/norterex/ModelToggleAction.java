package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Follow renames on or off.
 */
class ModelToggleAction extends ChangeAction {
  private final BlameModel model;
  private final BlamePreferences preferences;

  public ModelToggleAction(@NotNull BlameModel model, @NotNull BlamePreferences preferences) {
    super("Follow Renames");
    this.model = model;
    this.preferences = preferences;
    setCheckable(true);
    setChecked(model.isFollowRenames());
    model.getNotifier().subscribe(changes -> setChecked(model.isFollowRenames()), "model-options-changed");
  }

  @Override
  protected void execute() {
    boolean follow = !model.isFollowRenames();
    model.setFollowRenames(follow);
    preferences.setFollowRenames(follow);
  }
}
