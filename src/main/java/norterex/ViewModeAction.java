/*
 * Turns one view mode into a change action: the label is derived from the mode's name, and running
 * it either reports why the mode can't be shown or switches the model to it. For the two blame
 * modes it also stores the blame-only choice in the model and the preferences before the switch.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

class ViewModeAction extends ChangeAction {
  private final ViewMode mode;
  private final BlameModel model;
  private final BlamePreferences preferences;
  private final ParentWindow window;

  public ViewModeAction(ViewMode mode, BlameModel model, BlamePreferences preferences, ParentWindow window) {
    // blameOrigin gets the fixed label "Blame+Origin"; every other mode just has its first letter
    // upper-cased, so diff becomes "Diff" and origins becomes "Origins".
    super(mode == ViewMode.blameOrigin ? "Blame+Origin" : Character.toUpperCase(mode.name().charAt(0)) + mode.name().substring(1));
    this.mode = mode;
    this.model = model;
    this.preferences = preferences;
    this.window = window;
    followState(model.getNotifier(), () -> model.getViewMode() == mode, "model-view-changed");
  }

  @Override
  protected void execute() {
    // A non-null problem means the mode can't be shown now: the text goes into an information box
    // with an OK button, and the model's mode is left unchanged.
    String problem = model.getProblem(mode);
    if (problem != null) {
      MessageBox box = new MessageBox(window.getShell(), SWT.ICON_INFORMATION | SWT.OK);
      box.setMessage(problem);
      box.open();
      return;
    }
    // blame means blame only and blameOrigin means blame with origins; the flag is set in both
    // model and preferences before setViewMode, so it is already in place when the mode changes.
    if (mode == ViewMode.blame || mode == ViewMode.blameOrigin) {
      model.setBlameOnly(mode == ViewMode.blame);
      preferences.setBlameOnly(mode == ViewMode.blame);
    }
    model.setViewMode(mode);
  }
}
