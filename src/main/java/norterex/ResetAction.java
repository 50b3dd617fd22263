/*
 * Clears the selection on the view options by setting it to null when executed.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ResetAction
  extends ChangeAction
{
  @NotNull
  private final ViewOptions viewOptions;
  
  public ResetAction(@NotNull ViewOptions viewOptions) {
    this.viewOptions = viewOptions;
  }
  
  @Override
  protected void execute()
  {
    this.viewOptions.setSelection(null);
  }
}
