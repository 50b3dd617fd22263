/*
 * Callback that receives an object to navigate to.
 */
package norterex;

public interface NavigationListener {
  void navigate(Object target);
}
