/*
 * Returns a sorted copy of a list, leaving the given list unchanged; List.sort keeps equal
 * elements in order.
 */
package norterex;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class Lists {

	@NotNull
	public static <T> List<T> sorted(@NotNull List<T> list, @NotNull Comparator<? super T> comparator) {
		List<T> sorted = new ArrayList<>(list);
		sorted.sort(comparator);
		return sorted;
	}
}
