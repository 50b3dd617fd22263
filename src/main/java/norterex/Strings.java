/*
 * Compares strings by natural order; null sorts before every non-null value, and two nulls compare
 * equal.
 */
package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.Nullable;

final class Strings {

	public static int compare(@Nullable String s1, @Nullable String s2) {
		return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(s1, s2);
	}
}
