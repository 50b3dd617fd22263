package norterex;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public class Tab {

  private final CTabItem item;
  private final Composite content;

  public Tab(@NotNull CTabItem item, @NotNull Composite content) {
    this.item = item;
    this.content = content;
  }

  @NotNull public Composite getContent() { return content; }
  @NotNull public String getText() { return item.getText(); }
  public void setText(@NotNull String text) { item.setText(text); }
}
