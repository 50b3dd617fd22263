/*
 * The five display modes a blame model switches between, each selectable through a ViewModeAction.
 */
package norterex;

public enum ViewMode {
  log, diff, blame, blameOrigin, origins
}
