package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Makes the bold font of view titles; the caller disposes it.
 */
public class TitleFontFactory {

  @NotNull
  public Font create(@NotNull Display display) {
    FontData data = display.getSystemFont().getFontData()[0];
    return new Font(display, data.getName(), data.getHeight(), SWT.BOLD);
  }
}
