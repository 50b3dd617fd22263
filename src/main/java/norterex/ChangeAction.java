package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An action of a toolbar, menu or key binding; listeners follow its text and enabled/checked state.
 */
public abstract class ChangeAction {
  private final List<Runnable> listeners = new ArrayList<>();
  private String text;
  private boolean enabled = true;
  private boolean checkable;
  private boolean checked;
  @Nullable
  private Shortcut shortcut;

  protected ChangeAction() {
    this("");
  }

  protected ChangeAction(@NotNull String text) {
    this.text = text;
  }

  /**
   * Runs the action if it is enabled.
   */
  public final void run() {
    if (enabled) {
      applyNext();
    }
  }

  protected void applyNext() {
    execute();
  }

  protected void execute() {
    perform();
  }

  protected void perform() {
    throw new IllegalStateException(getClass().getName() + " overrides none of applyNext, execute or perform");
  }

  /**
   * Whether the action can run in the current state; {@link #updateEnabledState()} enables it accordingly.
   */
  protected boolean hasPending() {
    return true;
  }

  public void updateEnabledState() {
    setEnabled(hasPending());
  }

  @NotNull
  public String getText() {
    return text;
  }

  public void setText(@NotNull String text) {
    this.text = text;
    fireChanged();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      fireChanged();
    }
  }

  public boolean isCheckable() {
    return checkable;
  }

  public void setCheckable(boolean checkable) {
    this.checkable = checkable;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    if (this.checked != checked) {
      this.checked = checked;
      fireChanged();
    }
  }

  @Nullable
  public Shortcut getShortcut() {
    return shortcut;
  }

  public void setShortcut(@Nullable Shortcut shortcut) {
    this.shortcut = shortcut;
    fireChanged();
  }

  public void addListener(@NotNull Runnable listener) {
    listeners.add(listener);
  }

  public void removeListener(@NotNull Runnable listener) {
    listeners.remove(listener);
  }

  private void fireChanged() {
    for (Runnable listener : List.copyOf(listeners)) {
      listener.run();
    }
  }
}
