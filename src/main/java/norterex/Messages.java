/*
 * Looks a key up in the norterex.messages resource bundle and returns the key itself when the
 * bundle or key is missing.
 */
package norterex;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

final class Messages {

	@NotNull
	public static String get(@NotNull String key) {
		try {
			return ResourceBundle.getBundle("norterex.messages").getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
