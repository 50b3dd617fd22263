/*
 * Adapter that adds actions to a container; of turns an SWT menu into one.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public interface ActionContainer {
  void addAction(ChangeAction action);

  static ActionContainer of(Menu menu) {
    return action -> {
      // Checkable actions get a check item, all others a push item; text, enabled and checked
      // state are read only once, here.
      MenuItem item = new MenuItem(menu, action.isCheckable() ? SWT.CHECK : SWT.PUSH);
      Shortcut shortcut = action.getShortcut();
      // The tab puts the shortcut text after the label, where SWT menus show it as the accelerator
      // column.
      item.setText(shortcut != null ? action.getText() + "\t" + shortcut : action.getText());
      item.setEnabled(action.isEnabled());
      item.setSelection(action.isChecked());
      item.addListener(SWT.Selection, e -> action.run());
    };
  }
}
