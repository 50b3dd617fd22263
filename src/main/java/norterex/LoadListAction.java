/*
 * Turns the blame view's selected ids into a selection on the view options when executed.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class LoadListAction
  extends ChangeAction
{
  private final BlameView blameView;
  @NotNull
  private final ViewOptions viewOptions;
  
  public LoadListAction(@NotNull BlameView blameView, @NotNull ViewOptions viewOptions)
  {
    this.blameView = blameView; this.viewOptions = viewOptions;
  }
  
  @Override
  protected void execute()
  {
    List ids = this.blameView.getSelectedIds();
    // A null list leaves the current selection as it is; an empty list is still passed on.
    if (ids == null)
      return;
    this.viewOptions.setSelection(Selection.of(BlameView.resolve(ids)));
  }
}
