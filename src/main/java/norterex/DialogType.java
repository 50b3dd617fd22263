/*
 * Dialog kinds, each mapped to the SWT system icon constant that is shown with it.
 */
package norterex;

import org.eclipse.swt.SWT;

public enum DialogType {
  question(SWT.ICON_QUESTION), information(SWT.ICON_INFORMATION), warning(SWT.ICON_WARNING), error(SWT.ICON_ERROR);

  final int icon;

  DialogType(int icon) {
    this.icon = icon;
  }
}
