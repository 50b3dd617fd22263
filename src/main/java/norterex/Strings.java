package norterex;

import org.jetbrains.annotations.Nullable;

final class Strings {

	public static int compare(@Nullable String s1, @Nullable String s2) {
		if (s1 == null || s2 == null) {
			return s1 == null ? (s2 == null ? 0 : -1) : 1;
		}
		return s1.compareTo(s2);
	}
}
