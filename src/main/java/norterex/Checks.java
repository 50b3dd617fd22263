/*
 * Static guards that throw at once: check and assertTrue raise IllegalStateException "check
 * failed", checkState uses the caller's text as the message, and notNull returns the value or
 * throws a NullPointerException without a message.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Checks {
  private Checks() {
  }

  public static void check(boolean condition) {
    if (!condition) {
      throw new IllegalStateException("check failed");
    }
  }

  public static void assertTrue(boolean condition) {
    check(condition);
  }

  public static void checkState(boolean condition, @NotNull String what) {
    if (!condition) {
      throw new IllegalStateException(what);
    }
  }

  @NotNull
  public static <T> T notNull(@Nullable T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    return value;
  }
}
