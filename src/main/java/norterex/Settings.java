package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Properties;

/**
 * All settings of the program, kept in one plain properties file; each change is written at once.
 */
public class Settings {

  private static final Logger LOG = Logging.getLogger("deepgit.settings");

  private final Path file;
  private final Properties properties = new Properties();
  private final Formats formats = new Formats();

  public Settings(Path file) {
    this.file = file;
    if (Files.isRegularFile(file)) {
      try (InputStream in = Files.newInputStream(file)) {
        properties.load(in);
      } catch (IOException e) { LOG.error("cannot read " + file, e); }
    }
  }

  public static Path getDefaultFile() {
    String xdg = System.getenv("XDG_CONFIG_HOME");
    Path dir = xdg != null && !xdg.isEmpty() ? Path.of(xdg) : Path.of(System.getProperty("user.home"), ".config");
    return dir.resolve("norterex").resolve("settings.properties");
  }

  public synchronized String get(String key) { return properties.getProperty(key); }

  public String get(String key, String defaultValue) {
    String value = get(key);
    return value != null ? value : defaultValue;
  }

  public boolean getBoolean(String key, boolean defaultValue) { return Boolean.parseBoolean(get(key, String.valueOf(defaultValue))); }
  public double getDouble(String key, double defaultValue) { return Double.parseDouble(get(key, String.valueOf(defaultValue))); }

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
  public Formats getFormats() { return formats; }

  public final class Formats {
    public DateFormat getDateFormat() { return new SimpleDateFormat(get("format.date", "yyyy-MM-dd")); }
    public DateFormat getDateTimeFormat() { return new SimpleDateFormat(get("format.dateTime", "yyyy-MM-dd HH:mm")); }
  }
}
