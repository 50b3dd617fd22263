/*
 * Creates a monospace text font at the system font's height and disposes it together with the
 * display.
 */
package norterex;

import lombok.Getter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.widgets.Display;

public class ViewResources {

  @Getter private final Font textFont;

  public ViewResources(Display display) {
    // Uses the height of the system font's first font data, so text matches the size of the rest
    // of the UI.
    textFont = new Font(display, "Monospace", display.getSystemFont().getFontData()[0].getHeight(), SWT.NORMAL);
    display.disposeExec(textFont::dispose);
  }

  public interface Factory {
    ViewResources create(Display display);
  }
}
