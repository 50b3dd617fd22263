package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class ViewResources {

  private final Font textFont;
  private final Font boldFont;

  public ViewResources(Display display) {
    FontData system = display.getSystemFont().getFontData()[0];
    textFont = new Font(display, "Monospace", system.getHeight(), SWT.NORMAL);
    boldFont = new Font(display, system.getName(), system.getHeight(), SWT.BOLD);
    display.disposeExec(() -> {
      textFont.dispose();
      boldFont.dispose();
    });
  }

  public Font getTextFont() { return textFont; }
  public Font getBoldFont() { return boldFont; }

  public interface Factory {
    ViewResources create(Display display);
  }
}
