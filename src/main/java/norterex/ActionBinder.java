package norterex;

import java.util.Map;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Binds a view's actions to the application's keys.
 */
public final class ActionBinder {
  private ActionBinder() {
  }

  /**
   * Gives the view's actions, also those added later, their shortcut and runs them on their key when the focus
   * is inside the scope control (or anywhere in the window without one).
   */
  public static void bind(@NotNull CommandContext context, @NotNull Map<String, Shortcut> bindings, @NotNull ActionView view,
                          Control scope, @NotNull ParentWindow window) {
    view.setBindings(bindings);
    context.addScope(scope != null ? scope : window.getShell(), view, bindings);
  }
}
