/*
 * Holds an action's text, enabled, checkable, checked and shortcut state, and notifies registered
 * listeners after each change. run does nothing while the action is disabled; otherwise it goes
 * through applyNext, execute and perform in turn, so a subclass can override whichever step it
 * needs. perform throws when it is reached without being overridden.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * An action of a toolbar, menu or key binding; listeners follow its text and enabled/checked state.
 */
public abstract class ChangeAction {
  private final List<Runnable> listeners = new ArrayList<>();
  private String text;
  private boolean enabled = true;
  private boolean checkable;
  private boolean checked;
  private Shortcut shortcut;

  protected ChangeAction() {
    this("");
  }

  protected ChangeAction(String text) {
    this.text = text;
  }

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
    throw new IllegalStateException(getClass() + " has no body");
  }

  protected boolean hasPending() {
    return true;
  }

  /**
   * Makes the action a check item that mirrors state, and reads state again whenever one of the
   * topics is published.
   */
  protected final void followState(TopicDispatcher events, BooleanSupplier state, String... topics) {
    setCheckable(true);
    setChecked(state.getAsBoolean());
    events.subscribe(changes -> setChecked(state.getAsBoolean()), topics);
  }

  public void updateEnabledState() {
    // hasPending defaults to true, so this enables the action unless a subclass overrides it.
    setEnabled(hasPending());
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
    fireChanged();
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    // setEnabled and setChecked notify only on an actual change; setText and setShortcut always
    // notify, and setCheckable never does.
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

  public Shortcut getShortcut() {
    return shortcut;
  }

  public void setShortcut(Shortcut shortcut) {
    this.shortcut = shortcut;
    fireChanged();
  }

  public void addListener(Runnable listener) {
    listeners.add(listener);
  }

  public void removeListener(Runnable listener) {
    listeners.remove(listener);
  }

  private void fireChanged() {
    // Iterates over a copy, so a listener may add or remove listeners while being notified.
    for (Runnable listener : List.copyOf(listeners)) {
      listener.run();
    }
  }
}
