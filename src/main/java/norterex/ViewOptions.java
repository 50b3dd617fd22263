package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Options of the views which are not part of the model: the commits picked by the user and whether the line
 * history is shown.
 */
public class ViewOptions {
  private final FramePreferences preferences;
  private final List<Runnable> listeners = new ArrayList<>();
  @Nullable
  private Selection selection;
  private boolean lineHistoryVisible;

  public ViewOptions(@NotNull FramePreferences preferences) {
    this.preferences = preferences;
    this.lineHistoryVisible = preferences.isLineHistoryVisible();
  }

  @Nullable
  public Selection getSelection() {
    return selection;
  }

  public void setSelection(@Nullable Selection selection) {
    this.selection = selection;
    fireChanged();
  }

  public boolean isLineHistoryVisible() {
    return lineHistoryVisible;
  }

  public void setLineHistoryVisible(boolean visible) {
    if (lineHistoryVisible == visible) {
      return;
    }
    lineHistoryVisible = visible;
    preferences.setLineHistoryVisible(visible);
    fireChanged();
  }

  public void addListener(@NotNull Runnable listener) {
    listeners.add(listener);
  }

  private void fireChanged() {
    for (Runnable listener : List.copyOf(listeners)) {
      listener.run();
    }
  }
}
