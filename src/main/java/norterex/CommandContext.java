package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;

/**
 * Where commands run: the executor for background work and the key bindings in force for the views of a display.
 */
public final class CommandContext {
  private record Scope(Control control, ActionView view, Map<String, Shortcut> bindings) {
  }

  private final Executor executor;
  private final List<Scope> scopes = new ArrayList<>();
  private final Listener keyFilter = this::dispatch;
  private Display display;

  public CommandContext(@NotNull Executor executor) {
    this.executor = executor;
  }

  @NotNull
  public Executor getExecutor() {
    return executor;
  }

  /**
   * Runs the view's bound actions when their key is pressed inside the given control.
   */
  void addScope(@NotNull Control control, @NotNull ActionView view, @NotNull Map<String, Shortcut> bindings) {
    if (display == null) {
      display = control.getDisplay();
      display.addFilter(SWT.KeyDown, keyFilter);
    }
    Scope scope = new Scope(control, view, bindings);
    scopes.add(scope);
    control.addDisposeListener(e -> {
      scopes.remove(scope);
      if (scopes.isEmpty()) {
        display.removeFilter(SWT.KeyDown, keyFilter);
        display = null;
      }
    });
  }

  private void dispatch(Event event) {
    if (!(event.widget instanceof Control focus)) {
      return;
    }
    for (Scope scope : List.copyOf(scopes)) {
      if (!contains(scope.control, focus)) {
        continue;
      }
      for (Map.Entry<String, Shortcut> binding : scope.bindings.entrySet()) {
        ChangeAction action = scope.view.getActions().get(binding.getKey());
        if (action != null && binding.getValue().matches(event)) {
          event.doit = false;
          event.type = SWT.None;
          action.run();
          return;
        }
      }
    }
  }

  private static boolean contains(Control scope, Control control) {
    for (Control c = control; c != null; c = c.getParent()) {
      if (c == scope) {
        return true;
      }
    }
    return false;
  }
}
