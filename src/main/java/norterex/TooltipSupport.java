/*
 * Keeps one tooltip setting per display, stored in the display's data under a fixed key and
 * created disabled on first request. Lombok generates the accessors.
 */
package norterex;

import lombok.*;
import org.eclipse.swt.widgets.Display;

public class TooltipSupport {

  private static final String KEY = "norterex.tooltips";

  @Getter @Setter private boolean enabled;

  public static TooltipSupport forContext(Display display) {
    TooltipSupport support = (TooltipSupport)display.getData(KEY);
    if (support == null) {
      support = new TooltipSupport();
      display.setData(KEY, support);
    }
    return support;
  }

}
