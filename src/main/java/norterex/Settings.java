/*
 * Key-value preferences kept in a properties file: loaded once in the constructor, read from
 * memory, and written back in full on every set.
 */
package norterex;

import java.io.*;
import java.nio.file.*;
import java.text.*;
import java.util.Properties;

public class Settings {

  private static final Logger LOG = Logging.getLogger("deepgit.settings");

  private final Path file;
  private final Properties properties = new Properties();

  public Settings(Path file) {
    this.file = file;
    // A missing file leaves the settings empty. A read error is logged, not thrown, and keeps
    // whatever was loaded before it.
    if (Files.isRegularFile(file)) {
      try (InputStream in = Files.newInputStream(file)) {
        properties.load(in);
      } catch (IOException e) { LOG.error("cannot read " + file, e); }
    }
  }

  /**
   * Uses XDG_CONFIG_HOME when it is set and non-empty, else the .config folder under the user's
   * home, then appends norterex/settings.properties.
   */
  public static Path getDefaultFile() {
    String xdg = System.getenv("XDG_CONFIG_HOME");
    return (xdg != null && !xdg.isEmpty() ? Path.of(xdg) : Path.of(System.getProperty("user.home"), ".config")).resolve("norterex/settings.properties");
  }

  public String get(String key) { return properties.getProperty(key); }
  public String get(String key, String defaultValue) { return properties.getProperty(key, defaultValue); }

  /**
   * Any stored value other than "true", in any letter case, reads as false.
   */
  public boolean getBoolean(String key, boolean defaultValue) { return Boolean.parseBoolean(get(key, String.valueOf(defaultValue))); }
  /**
   * A stored value that is not a number makes parseDouble throw NumberFormatException.
   */
  public double getDouble(String key, double defaultValue) { return Double.parseDouble(get(key, String.valueOf(defaultValue))); }

  /**
   * Synchronized so concurrent writers do not interleave, and a null value removes the key. Parent
   * directories are created and the whole file is rewritten each time. A write failure is only
   * logged, and the in-memory value stays changed.
   */
  public synchronized void set(String key, String value) {
    if (value == null) {
      properties.remove(key);
    } else {
      properties.setProperty(key, value);
    }
    try {
      Files.createDirectories(file.getParent());
      try (OutputStream out = Files.newOutputStream(file)) {
        properties.store(out, "norterex");
      }
    } catch (IOException e) { LOG.error("cannot write " + file, e); }
  }

  public void setBoolean(String key, boolean value) { set(key, String.valueOf(value)); }
  public Formats getFormats() { return new Formats(); }

  public final class Formats {
    /**
     * Each call builds a new SimpleDateFormat from the stored pattern, or from the default pattern
     * when none is stored.
     */
    public DateFormat getDateFormat() { return new SimpleDateFormat(get("format.date", "yyyy-MM-dd")); }
    public DateFormat getDateTimeFormat() { return new SimpleDateFormat(get("format.dateTime", "yyyy-MM-dd HH:mm")); }
  }
}
