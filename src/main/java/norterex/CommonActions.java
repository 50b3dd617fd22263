/*
 * Shared display names for the next-change and previous-change actions.
 */
package norterex;

public final class CommonActions {
  public static final String NEXT_CHANGE = "Next Change";
  public static final String PREVIOUS_CHANGE = "Previous Change";

  private CommonActions() {
  }
}
