/*
 * Formats a date as yyyy-MM-dd HH:mm in the default time zone, and null as an empty string.
 */
package norterex;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class Dates {

	@NotNull
	public static String format(@Nullable Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}
}
