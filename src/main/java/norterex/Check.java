/*
 * Forwards to Checks.notNull, returning the value or throwing NullPointerException on null.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class Check {
  public static <T> T notNull(@Nullable T value) {
    return Checks.notNull(value);
  }
}
