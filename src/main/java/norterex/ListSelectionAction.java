package norterex;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the commits of the Blame view's selected lines to the selected commits.
 */
class ListSelectionAction extends ChangeAction {
  private final BlameView source;
  private final ViewOptions consumer;

  public ListSelectionAction(@NotNull BlameView source, @NotNull ViewOptions consumer) {
    this.source = source;
    this.consumer = consumer;
  }

  @Override
  protected void execute() {
    List ids = source.getSelectedIds();
    if (ids == null) {
      return;
    }
    Set<Object> items = new LinkedHashSet<>();
    Selection selection = consumer.getSelection();
    if (selection != null) {
      items.addAll(selection.getItems());
    }
    items.addAll(BlameView.resolve(ids));
    consumer.setSelection(Selection.of(items));
  }
}
