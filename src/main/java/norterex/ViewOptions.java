/*
 * Holds the view's current selection and the line-history visibility, the latter kept in the frame
 * preferences rather than in a field here. Each setter runs every registered listener afterwards,
 * without checking whether the value actually changed.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public class ViewOptions {
  private final FramePreferences preferences;
  private final List<Runnable> listeners = new ArrayList<>();
  private Selection selection;

  public ViewOptions(FramePreferences preferences) {
    this.preferences = preferences;
  }

  public Selection getSelection() {
    return selection;
  }

  public void setSelection(Selection selection) {
    this.selection = selection;
    fireChanged();
  }

  public boolean isLineHistoryVisible() {
    return preferences.isLineHistoryVisible();
  }

  public void setLineHistoryVisible(boolean visible) {
    preferences.setLineHistoryVisible(visible);
    fireChanged();
  }

  public void addListener(Runnable listener) {
    listeners.add(listener);
  }

  private void fireChanged() {
    // Iterates a copy, so a listener that registers another listener while running doesn't break
    // the loop.
    for (Runnable listener : List.copyOf(listeners)) {
      listener.run();
    }
  }
}
