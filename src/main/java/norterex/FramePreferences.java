package norterex;

import java.nio.charset.Charset;

public class FramePreferences implements BlamePreferences {

  private final Settings settings;

  public FramePreferences(Settings settings) { this.settings = settings; }
  public String getCharsetName() { return settings.get("blame.charset"); }
  @Override public void setCharsetName(String name) { settings.set("blame.charset", name); }
  public Charset getCharset() { return getCharsetName() != null ? Charset.forName(getCharsetName()) : Charset.defaultCharset(); }
  public String getDetectionMode() { return settings.get("blame.detectionMode", "commit"); }
  public void setDetectionMode(String mode) { settings.set("blame.detectionMode", mode); }
  public String getWhitespaceMode() { return settings.get("blame.whitespace", "none"); }
  public void setWhitespaceMode(String mode) { settings.set("blame.whitespace", mode); }
  public boolean isBlameOnly() { return settings.getBoolean("blame.blameOnly", false); }
  @Override public void setBlameOnly(boolean value) { settings.setBoolean("blame.blameOnly", value); }
  public boolean isFollowRenames() { return settings.getBoolean("blame.followRenames", true); }
  @Override public void setFollowRenames(boolean value) { settings.setBoolean("blame.followRenames", value); }
  public boolean isDetectMoves() { return settings.getBoolean("blame.detectMoves", false); }
  @Override public void setDetectMoves(boolean value) { settings.setBoolean("blame.detectMoves", value); }
  public boolean isDetectCopies() { return settings.getBoolean("blame.detectCopies", false); }
  @Override public void setDetectCopies(boolean value) { settings.setBoolean("blame.detectCopies", value); }
  public boolean isLineHistoryVisible() { return settings.getBoolean("blame.lineHistory", true); }
  @Override public void setLineHistoryVisible(boolean value) { settings.setBoolean("blame.lineHistory", value); }
  public boolean isAddResultLines() { return settings.getBoolean("blame.addResultLines", false); }
  @Override public void setAddResultLines(boolean value) { settings.setBoolean("blame.addResultLines", value); }
  @Override public void setShowSubmodules(boolean value) { settings.setBoolean("blame.showSubmodules", value); }
  public boolean isShowLineNumbers() { return settings.getBoolean("view.lineNumbers", true); }
  public void setShowLineNumbers(boolean value) { settings.setBoolean("view.lineNumbers", value); }
  public boolean isHighlightBlameChanges() { return settings.getBoolean("view.highlightBlameChanges", true); }
  public void setHighlightBlameChanges(boolean value) { settings.setBoolean("view.highlightBlameChanges", value); }
  public boolean isHighlightOriginChanges() { return settings.getBoolean("view.highlightOriginChanges", true); }
  public void setHighlightOriginChanges(boolean value) { settings.setBoolean("view.highlightOriginChanges", value); }
}
