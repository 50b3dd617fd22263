/*
 * Immutable set of selected items built from any collection.
 */
package norterex;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public final class Selection {
  private final Set<Object> items;

  private Selection(Set<Object> items) {
    this.items = items;
  }

  public static Selection of(Collection<?> items) {
    // Duplicates collapse in the LinkedHashSet. Set.copyOf then makes the set unmodifiable and
    // throws NullPointerException for any null item.
    return new Selection(Set.copyOf(new LinkedHashSet<>(items)));
  }

  public Set<Object> getItems() {
    return items;
  }

  public boolean contains(Object item) {
    return items.contains(item);
  }
}
