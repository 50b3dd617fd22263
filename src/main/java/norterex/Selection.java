package norterex;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * A set of commits picked by the user (e.g. from the Blame view's lines), marked in the views.
 */
public final class Selection {
  private final Set<Object> items;

  private Selection(@NotNull Set<Object> items) {
    this.items = items;
  }

  @NotNull
  public static Selection of(@NotNull Collection<?> items) {
    return new Selection(Set.copyOf(new LinkedHashSet<>(items)));
  }

  @NotNull
  public Set<Object> getItems() {
    return items;
  }

  public boolean contains(Object item) {
    return items.contains(item);
  }
}
