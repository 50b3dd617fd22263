/*
 * Persists toolbar visibility in settings under the key toolbar.visible; the toolbar is shown by
 * default.
 */
package norterex;

public class ToolbarSettings {

  private final Settings settings;

  public ToolbarSettings(Settings settings) { this.settings = settings; }
  public boolean isVisible() { return settings.getBoolean("toolbar.visible", true); }
  public void setVisible(boolean visible) { settings.setBoolean("toolbar.visible", visible); }
}
