/*
 * Single-method callback that is given a parent window.
 */
package norterex;

@FunctionalInterface
public interface DialogFactory {
  void runInEdt(ParentWindow parent);
}
