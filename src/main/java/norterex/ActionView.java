package norterex;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * A view with actions registered under their keys (the ActionSet and CommonActions constants).
 */
public abstract class ActionView {
  private final String id;
  private final ViewHost host;
  private final Map<String, ChangeAction> actions = new LinkedHashMap<>();
  private Map<String, Shortcut> bindings = Map.of();

  protected ActionView(@NotNull String id, @NotNull ViewHost host) {
    this.id = id;
    this.host = host;
  }

  @NotNull
  public String getId() {
    return id;
  }

  @NotNull
  public ViewHost getHost() {
    return host;
  }

  public void addAction(@NotNull String key, @NotNull ChangeAction action) {
    actions.put(key, action);
    if (action.getText().isEmpty()) {
      action.setText(key);
    }
    Shortcut shortcut = bindings.get(key);
    if (shortcut != null) {
      action.setShortcut(shortcut);
    }
  }

  void setBindings(@NotNull Map<String, Shortcut> bindings) {
    this.bindings = bindings;
    for (Map.Entry<String, ChangeAction> entry : actions.entrySet()) {
      Shortcut shortcut = bindings.get(entry.getKey());
      if (shortcut != null) {
        entry.getValue().setShortcut(shortcut);
      }
    }
  }

  @NotNull
  public Map<String, ChangeAction> getActions() {
    return Collections.unmodifiableMap(actions);
  }
}
