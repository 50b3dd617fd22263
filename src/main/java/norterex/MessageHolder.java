/*
 * Holds an optional message next to an action state.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class MessageHolder {
  private final ActionState state = new ActionState();
  /**
   * Volatile, so a message set on one thread is visible on others.
   */
  @Nullable private volatile String message;

  @Nullable
  public String get() {
    return message;
  }

  public void set(@Nullable String message) {
    this.message = message;
  }

  public ActionState getState() {
    return state;
  }
}
