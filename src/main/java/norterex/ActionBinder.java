/*
 * Routes key presses to view actions through a display-wide key-down filter. The filter reacts
 * only to events whose widget lies inside the given scope control, or inside the window's shell
 * when no scope is given. Inside that tree it runs the first enabled action whose binding matches.
 * The filter stays installed until that root control is disposed.
 */
package norterex;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

public final class ActionBinder {
  public static void bind(CommandContext context, Map<String, Shortcut> bindings, ActionView view, Control scope, ParentWindow window) {
    view.setBindings(bindings);
    // A null scope makes the whole shell the area in which shortcuts apply.
    Control root = scope != null ? scope : window.getShell();
    Display display = root.getDisplay();
    Listener filter = event -> {
      // Walks from the event widget up through its parents; a widget that is not a Control starts
      // with null, so such events pass through untouched.
      for (Control c = event.widget instanceof Control w ? w : null; c != null; c = c.getParent()) {
        if (c == root) {
          for (Map.Entry<String, Shortcut> binding : bindings.entrySet()) {
            ChangeAction action = view.getActions().get(binding.getKey());
            if (action != null && action.isEnabled() && binding.getValue().matches(event)) {
              // Cancelling the event and setting its type to None keeps the focused widget from
              // also handling the key that ran the action.
              event.doit = false;
              event.type = SWT.None;
              action.run();
              return;
            }
          }
          // The root was reached but no enabled action matched, so the event is left as it was.
          return;
        }
      }
    };
    display.addFilter(SWT.KeyDown, filter);
    // The filter is tied to the display, so it is removed when the root goes away; otherwise it
    // would outlive the view.
    root.addDisposeListener(e -> display.removeFilter(SWT.KeyDown, filter));
  }
}
