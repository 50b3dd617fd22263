package norterex;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base for a view that owns named actions and their shortcuts. Actions are kept in the order they
 * were added. Bindings set by ActionBinder are applied to existing actions at once and to later
 * ones as they are added.
 */
public abstract class ActionView {
  private final String id;
  private final ViewHost host;
  private final Map<String, ChangeAction> actions = new LinkedHashMap<>();
  private Map<String, Shortcut> bindings = Map.of();

  protected ActionView(String id, ViewHost host) {
    this.id = id;
    this.host = host;
  }

  public String getId() {
    return id;
  }

  public ViewHost getHost() {
    return host;
  }

  public void addAction(String key, ChangeAction action) {
    actions.put(key, action);
    // An action without text is labelled with its key.
    if (action.getText().isEmpty()) {
      action.setText(key);
    }
    // Applies a shortcut right away if bindings were already set.
    applyShortcut(key, action);
  }

  public Map<String, ChangeAction> getActions() {
    // Callers get a read-only view, so actions can be added only through addAction.
    return Collections.unmodifiableMap(actions);
  }

  void setBindings(Map<String, Shortcut> bindings) {
    this.bindings = bindings;
    // Re-applies the new map to every action already added.
    actions.forEach(this::applyShortcut);
  }

  private void applyShortcut(String key, ChangeAction action) {
    // Keys without a binding keep whatever shortcut the action already had; nothing is cleared.
    if (bindings.containsKey(key)) {
      action.setShortcut(bindings.get(key));
    }
  }
}
