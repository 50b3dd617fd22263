/*
 * Maps action keys to keyboard shortcuts; createDefault fills in the application's standard
 * bindings.
 */
package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.SWT;

public final class ActionRegistry {
  /**
   * Insertion order is kept, and ActionBinder walks the map in this order, so the first binding
   * that matches a key press wins.
   */
  private final Map<String, Shortcut> bindings = new LinkedHashMap<>();

  public static ActionRegistry createDefault() {
    ActionRegistry registry = new ActionRegistry();
    // F7 with no modifier and Shift+F7 step through changes; MOD1 below is SWT's platform main
    // modifier, Ctrl or Command.
    registry.bind(CommonActions.NEXT_CHANGE, new Shortcut(0, SWT.F7));
    registry.bind(CommonActions.PREVIOUS_CHANGE, new Shortcut(SWT.SHIFT, SWT.F7));
    registry.bind(ActionSet.VIEW_LOG, new Shortcut(SWT.MOD1, '1'));
    registry.bind(ActionSet.VIEW_DIFF, new Shortcut(SWT.MOD1, '2'));
    registry.bind(ActionSet.VIEW_BLAME, new Shortcut(SWT.MOD1, '3'));
    registry.bind(ActionSet.VIEW_BLAME_ORIGIN, new Shortcut(SWT.MOD1, '4'));
    registry.bind(ActionSet.VIEW_ORIGINS, new Shortcut(SWT.MOD1, '5'));
    return registry;
  }

  public void bind(String actionKey, Shortcut shortcut) {
    // A second bind for the same key replaces the earlier shortcut and keeps the key's first
    // position.
    bindings.put(actionKey, shortcut);
  }

  public Map<String, Shortcut> getBindings() {
    // The live map is returned, so later bind calls also reach views that were already handed this
    // map.
    return bindings;
  }
}
