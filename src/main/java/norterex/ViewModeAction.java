package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.jetbrains.annotations.NotNull;

/**
 * Switches the window to a view mode (and so the perspective); blame or blame+origin is kept for the next start.
 */
class ViewModeAction extends ChangeAction {
  private final ViewMode mode;
  private final BlameModel model;
  private final BlamePreferences preferences;
  private final ParentWindow window;

  public ViewModeAction(@NotNull ViewMode mode, @NotNull BlameModel model, @NotNull BlamePreferences preferences, @NotNull ParentWindow window) {
    super(switch (mode) {
      case log -> "Log";
      case diff -> "Diff";
      case blame -> "Blame";
      case blameOrigin -> "Blame+Origin";
      case origins -> "Origins";
    });
    this.mode = mode;
    this.model = model;
    this.preferences = preferences;
    this.window = window;
    setCheckable(true);
    setChecked(model.getViewMode() == mode);
    model.getNotifier().subscribe(changes -> setChecked(model.getViewMode() == mode), "model-view-changed");
  }

  @Override
  protected void execute() {
    String problem = model.getProblem(mode);
    if (problem != null) {
      MessageBox box = new MessageBox(window.getShell(), SWT.ICON_INFORMATION | SWT.OK);
      box.setText(getText());
      box.setMessage(problem);
      box.open();
      return;
    }

    model.beginUpdate();
    try {
      if (mode == ViewMode.blame || mode == ViewMode.blameOrigin) {
        model.setBlameOnly(mode == ViewMode.blame);
        preferences.setBlameOnly(mode == ViewMode.blame);
      }
      model.setViewMode(mode);
    } finally {
      model.endUpdate();
    }
  }
}
