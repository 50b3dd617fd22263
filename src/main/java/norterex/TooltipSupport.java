package norterex;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Whether the views of a display show their tooltips.
 */
public class TooltipSupport {

  private static final String KEY = "norterex.tooltips";

  private boolean enabled;

  @NotNull
  public static TooltipSupport forContext(@NotNull Display display) {
    TooltipSupport support = (TooltipSupport)display.getData(KEY);
    if (support == null) {
      support = new TooltipSupport();
      display.setData(KEY, support);
    }
    return support;
  }

  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
