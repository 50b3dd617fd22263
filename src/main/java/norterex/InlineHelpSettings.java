package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Which inline help texts are still shown; each is hidden by its key once the user closes it.
 */
public class InlineHelpSettings {

  private final Settings settings;

  public InlineHelpSettings(@NotNull Settings settings) { this.settings = settings; }
  public boolean isVisible(@NotNull String key) { return settings.getBoolean(key, true); }
  public void setVisible(@NotNull String key, boolean visible) { settings.setBoolean(key, visible); }
}
