/*
 * Holds a message text; fromText strips leading and trailing whitespace before wrapping it.
 */
package norterex;

public record Msg(String text) {
  public static Msg fromText(String text) {
    return new Msg(text.strip());
  }
}
