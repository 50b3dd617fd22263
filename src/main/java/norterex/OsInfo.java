/*
 * isMac tests whether os.name, lower-cased, starts with "mac"; a missing property counts as not
 * Mac.
 */
package norterex;

public final class OsInfo {

  private OsInfo() {
  }

  public static boolean isMac() { return System.getProperty("os.name", "").toLowerCase().startsWith("mac"); }
}
