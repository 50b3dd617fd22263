package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The program's Java system properties, named "norterex." + key.
 */
public final class SystemProperties {

  private SystemProperties() {
  }

  public static boolean getBoolean(@NotNull String key, boolean defaultValue) {
    String value = System.getProperty("norterex." + key);
    return value != null ? Boolean.parseBoolean(value) : defaultValue;
  }
}
