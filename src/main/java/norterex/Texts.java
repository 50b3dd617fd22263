package norterex;

import org.jetbrains.annotations.NotNull;

final class Texts {

  /**
   * "1 hunks processed" becomes "1 hunk processed".
   */
  @NotNull
  public static String pluralize(@NotNull String text) {
    // Only a leading "1 " is handled: "2 hunks" and "11 hunks" stay unchanged.
    return text.replaceFirst("^1 (\\S+)s\\b", "1 $1");
  }
}
