package norterex;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/**
 * Builds an SWT tool bar whose items follow their actions' text, enabled and checked state.
 */
public final class ToolbarFactory implements ActionContainer {
  private final ToolBar toolBar;

  private ToolbarFactory(@NotNull ToolBar toolBar) {
    this.toolBar = toolBar;
  }

  @NotNull
  public static ToolbarFactory create(@NotNull Composite parent) {
    return new ToolbarFactory(new ToolBar(parent, SWT.FLAT | SWT.RIGHT));
  }

  public void fill(@NotNull ToolbarLayout layout, @NotNull Map<String, ChangeAction> actions) {
    for (Object entry : layout.getEntries()) {
      if (entry instanceof ToolbarLayout.Separator separator) {
        ToolItem item = new ToolItem(toolBar, SWT.SEPARATOR);
        if (!separator.visible()) {
          item.setWidth(8);
        }
      } else {
        ChangeAction action = actions.get(entry);
        if (action != null) {
          addAction(action);
        }
      }
    }
  }

  @Override
  public void addAction(@NotNull ChangeAction action) {
    ToolItem item = new ToolItem(toolBar, action.isCheckable() ? SWT.CHECK : SWT.PUSH);
    Runnable update = () -> {
      if (item.isDisposed()) {
        return;
      }
      item.setText(action.getText());
      Shortcut shortcut = action.getShortcut();
      item.setToolTipText(shortcut != null ? action.getText() + " (" + shortcut + ")" : action.getText());
      item.setEnabled(action.isEnabled());
      item.setSelection(action.isChecked());
    };
    update.run();
    action.addListener(update);
    item.addDisposeListener(e -> action.removeListener(update));
    item.addListener(SWT.Selection, e -> {
      action.run();
      update.run();
    });
  }

  @NotNull
  public Control getControl() {
    return toolBar;
  }
}
