/*
 * Persists the layout in Settings: pane state as a string (default "35,65"), split weight (default
 * 0.6) and whether the layout is horizontal (default true).
 */
package norterex;

public class LayoutSettings {

  private final Settings settings;

  public LayoutSettings(Settings settings) { this.settings = settings; }
  public String getPaneState() { return settings.get("layout.panes", "35,65"); }
  public void setPaneState(String state) { settings.set("layout.panes", state); }
  public double getSplitWeight() { return settings.getDouble("layout.split", 0.6); }
  /**
   * Stored as text and parsed back by getDouble.
   */
  public void setSplitWeight(double weight) { settings.set("layout.split", String.valueOf(weight)); }
  public boolean isHorizontal() { return settings.getBoolean("layout.horizontal", true); }
  public void setHorizontal(boolean horizontal) { settings.setBoolean("layout.horizontal", horizontal); }
}
