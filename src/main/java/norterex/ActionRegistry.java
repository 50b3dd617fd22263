package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The application's key bindings: action key to shortcut.
 */
public final class ActionRegistry {
  private final Map<String, Shortcut> bindings = new LinkedHashMap<>();

  /**
   * The bindings of the blame window.
   */
  @NotNull
  public static ActionRegistry createDefault() {
    ActionRegistry registry = new ActionRegistry();
    registry.bind(CommonActions.NEXT_CHANGE, new Shortcut(0, SWT.F7));
    registry.bind(CommonActions.PREVIOUS_CHANGE, new Shortcut(SWT.SHIFT, SWT.F7));
    registry.bind(ActionSet.VIEW_LOG, new Shortcut(SWT.MOD1, '1'));
    registry.bind(ActionSet.VIEW_DIFF, new Shortcut(SWT.MOD1, '2'));
    registry.bind(ActionSet.VIEW_BLAME, new Shortcut(SWT.MOD1, '3'));
    registry.bind(ActionSet.VIEW_BLAME_ORIGIN, new Shortcut(SWT.MOD1, '4'));
    registry.bind(ActionSet.VIEW_ORIGINS, new Shortcut(SWT.MOD1, '5'));
    registry.bind(ActionSet.BACK, new Shortcut(SWT.ALT, SWT.ARROW_LEFT));
    registry.bind(ActionSet.FORWARD, new Shortcut(SWT.ALT, SWT.ARROW_RIGHT));
    registry.bind(ActionSet.FRAME_ACTION, new Shortcut(SWT.MOD1 | SWT.SHIFT, 'l'));
    return registry;
  }

  public void bind(@NotNull String actionKey, @Nullable Shortcut shortcut) {
    if (shortcut == null) {
      bindings.remove(actionKey);
    } else {
      bindings.put(actionKey, shortcut);
    }
  }

  @NotNull
  public Map<String, Shortcut> getBindings() {
    return bindings;
  }
}
