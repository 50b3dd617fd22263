/*
 * Reads a norterex-prefixed system property as a boolean, using the default only when the property
 * is unset.
 */
package norterex;

public final class SystemProperties {

  private SystemProperties() {
  }

  public static boolean getBoolean(String key, boolean defaultValue) {
    String value = System.getProperty("norterex." + key);
    return value != null ? Boolean.parseBoolean(value) : defaultValue;
  }
}
