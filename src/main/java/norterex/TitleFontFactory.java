/*
 * Creates a bold font with the name and height of the display's first system font data; the caller
 * must dispose it.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.*;
import org.eclipse.swt.widgets.Display;

public class TitleFontFactory {

  public Font create(Display display) {
    FontData data = display.getSystemFont().getFontData()[0];
    return new Font(display, data.getName(), data.getHeight(), SWT.BOLD);
  }
}
