/*
 * Anything that reports whether its layout is horizontal.
 */
package norterex;

public interface LayoutAware {
  boolean isHorizontalLayout();
}
