/*
 * Returns a new unmodifiable list of the items in comparator order, where equal items keep the
 * collection's iteration order.
 */
package norterex;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

public final class SortSupport {
    public static <T> List<T> sorted(Collection<T> items, Comparator<? super T> order) {
        return items.stream().sorted(order).toList();
    }
}
