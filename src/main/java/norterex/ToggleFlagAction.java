package norterex;

import org.jetbrains.annotations.NotNull;

class ToggleFlagAction
  extends ChangeAction
{
  private final BlameModel model;
  private final BlamePreferences toggleControl;
  
  public ToggleFlagAction(@NotNull BlameModel a, @NotNull BlamePreferences b)
  {
    this.model = a; this.toggleControl = b;
    
    setCheckable(true);
    setChecked(a.isAddResultLines());
    
    a.getNotifier().subscribe(changes -> setChecked(a.isAddResultLines()), new String[] { "model-options-changed" });
  }
  
  @Override
  protected void execute()
  {
    boolean addResultLines = !this.model.isAddResultLines();
    this.model.setAddResultLines(addResultLines);
    this.toggleControl.setAddResultLines(addResultLines);
  }
}
