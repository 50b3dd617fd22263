package norterex;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/**
 * Orders names and ids: alphabetically, or with runs of digits compared by their value.
 */
public class IdOrdering implements Comparator<String> {

  private OrderMode mode = OrderMode.ALPHABETIC;
  private boolean reverse;

  public void setMode(@NotNull OrderMode mode) { this.mode = mode; }
  public void setReverse(boolean reverse) { this.reverse = reverse; }

  @Override
  public int compare(String a, String b) {
    int result = mode == OrderMode.ALPHA_NUMERIC ? compareNumeric(a, b) : a.compareTo(b);
    return reverse ? -result : result;
  }

  private static int compareNumeric(String a, String b) {
    int i = 0;
    int j = 0;
    while (i < a.length() && j < b.length()) {
      char ca = a.charAt(i);
      char cb = b.charAt(j);
      if (Character.isDigit(ca) && Character.isDigit(cb)) {
        int ei = i;
        int ej = j;
        while (ei < a.length() && Character.isDigit(a.charAt(ei))) ei++;
        while (ej < b.length() && Character.isDigit(b.charAt(ej))) ej++;
        String na = a.substring(i, ei).replaceFirst("^0+(?=.)", "");
        String nb = b.substring(j, ej).replaceFirst("^0+(?=.)", "");
        int c = na.length() != nb.length() ? na.length() - nb.length() : na.compareTo(nb);
        if (c != 0) {
          return c;
        }
        i = ei;
        j = ej;
      } else {
        if (ca != cb) {
          return ca - cb;
        }
        i++;
        j++;
      }
    }
    return (a.length() - i) - (b.length() - j);
  }
}
