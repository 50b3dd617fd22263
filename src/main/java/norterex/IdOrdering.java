/*
 * Compares id strings either plainly or, in ALPHA_NUMERIC mode, after left-padding each digit run
 * to 20 characters so that numbers sort by value: "a9" sorts before "a10". reverse negates the
 * result.
 */
package norterex;

import java.util.Comparator;
import java.util.regex.Pattern;

import lombok.Setter;

public class IdOrdering implements Comparator<String> {

  private static final Pattern DIGITS = Pattern.compile("\\d+");

  @Setter private OrderMode mode = OrderMode.ALPHABETIC;
  @Setter private boolean reverse;


  @Override
  public int compare(String a, String b) {
    int result = mode == OrderMode.ALPHA_NUMERIC ? padded(a).compareTo(padded(b)) : a.compareTo(b);
    return reverse ? -result : result;
  }

  private static String padded(String s) {
    return DIGITS.matcher(s).replaceAll(m -> "0".repeat(Math.max(0, 20 - m.group().length())) + m.group());
  }
}
