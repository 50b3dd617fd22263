package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * How the blame window's panes were laid out last.
 */
public class LayoutSettings {

  private final Settings settings;

  public LayoutSettings(@NotNull Settings settings) { this.settings = settings; }
  @NotNull public String getPaneState() { return settings.get("layout.panes", "35,65"); }
  public void setPaneState(@NotNull String state) { settings.set("layout.panes", state); }
  public double getSplitWeight() { return settings.getDouble("layout.split", 0.5); }
  public void setSplitWeight(double weight) { settings.set("layout.split", String.valueOf(weight)); }
  public boolean isHorizontal() { return settings.getBoolean("layout.horizontal", true); }
  public void setHorizontal(boolean horizontal) { settings.setBoolean("layout.horizontal", horizontal); }
}
