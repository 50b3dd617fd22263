/*
 * Merges the blame view's selected ids, resolved to items, into the consumer's current selection.
 */
package norterex;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class ListSelectionAction extends ChangeAction {
  private final BlameView source;
  private final ViewOptions consumer;

  public ListSelectionAction(BlameView source, ViewOptions consumer) {
    this.source = source;
    this.consumer = consumer;
  }

  @Override
  protected void execute() {
    // Null ids leave the consumer's selection untouched.
    List ids = source.getSelectedIds();
    if (ids == null) {
      return;
    }
    // Keeps existing items first, drops duplicates and appends new ones in order.
    Set<Object> items = new LinkedHashSet<>();
    Selection selection = consumer.getSelection();
    if (selection != null) {
      items.addAll(selection.getItems());
    }
    items.addAll(BlameView.resolve(ids));
    consumer.setSelection(Selection.of(items));
  }
}
