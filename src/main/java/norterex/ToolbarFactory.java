/*
 * Builds a flat toolbar whose items mirror ChangeActions. Each item's text, tooltip, enabled state
 * and checked state are refreshed whenever its action notifies or is run from the item. fill walks
 * a ToolbarLayout, adding separators and the actions found by key, and skips keys that have no
 * action.
 */
package norterex;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public final class ToolbarFactory implements ActionContainer {
  private final ToolBar toolBar;

  private ToolbarFactory(ToolBar toolBar) {
    this.toolBar = toolBar;
  }

  public static ToolbarFactory create(Composite parent) {
    return new ToolbarFactory(new ToolBar(parent, SWT.FLAT | SWT.RIGHT));
  }

  public void fill(ToolbarLayout layout, Map<String, ChangeAction> actions) {
    for (Object entry : layout.getEntries()) {
      if (entry instanceof ToolbarLayout.Separator separator) {
        // A visible separator keeps the default width; any other separator is set to a width of 8.
        new ToolItem(toolBar, SWT.SEPARATOR).setWidth(separator.visible() ? SWT.DEFAULT : 8);
      } else if (actions.containsKey(entry)) {
        addAction(actions.get(entry));
      }
    }
  }

  @Override
  public void addAction(ChangeAction action) {
    // Checkable actions get a check item so the pressed state can show isChecked.
    ToolItem item = new ToolItem(toolBar, action.isCheckable() ? SWT.CHECK : SWT.PUSH);
    Runnable update = () -> {
      // The action can keep notifying after the toolbar is gone, so a disposed item is skipped.
      if (item.isDisposed()) {
        return;
      }
      item.setText(action.getText());
      // A tooltip is set only when a shortcut exists, for example Open (Ctrl+O); otherwise there
      // is no tooltip.
      item.setToolTipText(action.getShortcut() != null ? action.getText() + " (" + action.getShortcut() + ")" : null);
      item.setEnabled(action.isEnabled());
      item.setSelection(action.isChecked());
    };
    update.run();
    action.addListener(update);
    item.addListener(SWT.Selection, e -> {
      action.run();
      // Refreshes after running, so the item reflects any state the action changed even if the
      // action sent no notification.
      update.run();
    });
  }

  public Control getControl() {
    return toolBar;
  }
}
