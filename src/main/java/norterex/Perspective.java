/*
 * The five perspectives; PerspectiveLayout picks panes and maximized splits from each.
 */
package norterex;

public enum Perspective {
  blame, blameOrigin, origins, log, diff
}
