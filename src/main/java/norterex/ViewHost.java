/*
 * Callback through which an action view asks its host to lay it out again.
 */
package norterex;

public interface ViewHost {
  void relayout(ActionView view);
}
