/*
 * Stores per key whether inline help is shown, as booleans in Settings; help shows until it is
 * hidden.
 */
package norterex;

public class InlineHelpSettings {

  private final Settings settings;

  public InlineHelpSettings(Settings settings) { this.settings = settings; }
  public boolean isVisible(String key) { return settings.getBoolean(key, true); }
  public void setVisible(String key, boolean visible) { settings.setBoolean(key, visible); }
}
