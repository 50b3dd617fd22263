package norterex;

import org.jetbrains.annotations.NotNull;

class ToggleOptionAction
  extends ChangeAction
{
  private final BlameModel model;
  private final BlamePreferences toggleControl;
  
  public ToggleOptionAction(@NotNull BlameModel a, @NotNull BlamePreferences b)
  {
    this.model = a; this.toggleControl = b;
    
    setCheckable(true);
    setChecked(isSubmodulesShown(a));
    
    a.getNotifier().subscribe(changes -> setChecked(isSubmodulesShown(a)), new String[] { "model-options-changed" });
  }
  
  @Override
  protected void execute()
  {
    boolean showSubmodules = !isSubmodulesShown(this.model);
    this.model.setSubmoduleMode(SubmoduleMode.of(showSubmodules));
    this.toggleControl.setShowSubmodules(showSubmodules);
  }
  
  private static boolean isSubmodulesShown(@NotNull BlameModel a) {
    return a.getSubmoduleMode() == SubmoduleMode.of(true);
  }
}
