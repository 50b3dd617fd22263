package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class LoadListAction
  extends ChangeAction
{
  private final BlameView source;
  @NotNull
  private final ViewOptions consumer;
  
  public LoadListAction(@NotNull BlameView a, @NotNull ViewOptions b)
  {
    this.source = a; this.consumer = b;
  }
  
  @Override
  protected void execute()
  {
    List ids = this.source.getSelectedIds();
    if (ids == null)
      return;
    this.consumer.setSelection(Selection.of(BlameView.resolve(ids)));
  }
}
