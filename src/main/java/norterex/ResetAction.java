package norterex;

import org.jetbrains.annotations.NotNull;

class ResetAction
  extends ChangeAction
{
  @NotNull
  private final ViewOptions consumer;
  
  public ResetAction(@NotNull ViewOptions a) {
    this.consumer = a;
  }
  
  @Override
  protected void execute()
  {
    this.consumer.setSelection((Selection)null);
  }
}
