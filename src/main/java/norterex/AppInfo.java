package norterex;

/**
 * Static holder for the application name; it cannot be instantiated.
 */
public final class AppInfo {

  private AppInfo() {
  }

  public static String getName() { return "norterex"; }
}
