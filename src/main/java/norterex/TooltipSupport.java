package norterex;

import org.eclipse.swt.widgets.Display;

public class TooltipSupport {

  private static final String KEY = "norterex.tooltips";

  private boolean enabled;

  public static TooltipSupport forContext(Display display) {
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
