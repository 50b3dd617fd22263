package norterex;

import java.util.Comparator;
import java.util.regex.Pattern;

public class IdOrdering implements Comparator<String> {

  private static final Pattern DIGITS = Pattern.compile("\\d+");

  private OrderMode mode = OrderMode.ALPHABETIC;
  private boolean reverse;

  public void setMode(OrderMode mode) { this.mode = mode; }
  public void setReverse(boolean reverse) { this.reverse = reverse; }

  @Override
  public int compare(String a, String b) {
    int result = mode == OrderMode.ALPHA_NUMERIC ? padded(a).compareTo(padded(b)) : a.compareTo(b);
    return reverse ? -result : result;
  }

  private static String padded(String s) {
    return DIGITS.matcher(s).replaceAll(m -> "0".repeat(Math.max(0, 20 - m.group().length())) + m.group());
  }
}
