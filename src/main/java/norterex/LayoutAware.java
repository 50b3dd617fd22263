package norterex;

/**
 * Something laid out either side by side (horizontal) or one above the other.
 */
public interface LayoutAware {
  boolean isHorizontalLayout();
}
