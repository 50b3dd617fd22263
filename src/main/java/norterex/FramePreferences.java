/*
 * Stores blame and view preferences as named entries in Settings, each getter reading its key with
 * a fixed default and each setter writing the key back. Keys under blame. govern how blame runs
 * (charset, detection mode, whitespace, rename, move and copy tracking), and keys under view.
 * govern display. No value is held in a field, so every call goes to the settings and sees the
 * latest stored value.
 */
package norterex;

import java.nio.charset.Charset;

public class FramePreferences implements BlamePreferences {

  private final Settings settings;

  public FramePreferences(Settings settings) { this.settings = settings; }
  /**
   * Passes defaultValue on to Settings.getBoolean, so each key carries its own default at the call
   * site below.
   */
  private boolean is(String key, boolean defaultValue) { return settings.getBoolean(key, defaultValue); }
  private void set(String key, boolean value) { settings.setBoolean(key, value); }
  /**
   * No default is given here; getCharset treats a null name as the platform default charset.
   */
  public String getCharsetName() { return settings.get("blame.charset"); }
  @Override public void setCharsetName(String name) { settings.set("blame.charset", name); }
  /**
   * The name is read twice. A null name gives Charset.defaultCharset(), while an unsupported or
   * illegal name makes Charset.forName throw UnsupportedCharsetException or
   * IllegalCharsetNameException.
   */
  public Charset getCharset() { return getCharsetName() != null ? Charset.forName(getCharsetName()) : Charset.defaultCharset(); }
  /**
   * Falls back to "commit"; the stored string is returned as is, without checking it against any
   * known set of modes.
   */
  public String getDetectionMode() { return settings.get("blame.detectionMode", "commit"); }
  public String getWhitespaceMode() { return settings.get("blame.whitespace", "none"); }
  public void setWhitespaceMode(String mode) { settings.set("blame.whitespace", mode); }
  public boolean isBlameOnly() { return is("blame.blameOnly", false); }
  @Override public void setBlameOnly(boolean value) { set("blame.blameOnly", value); }
  public boolean isFollowRenames() { return is("blame.followRenames", true); }
  @Override public void setFollowRenames(boolean value) { set("blame.followRenames", value); }
  public boolean isDetectMoves() { return is("blame.detectMoves", false); }
  @Override public void setDetectMoves(boolean value) { set("blame.detectMoves", value); }
  public boolean isDetectCopies() { return is("blame.detectCopies", false); }
  @Override public void setDetectCopies(boolean value) { set("blame.detectCopies", value); }
  public boolean isLineHistoryVisible() { return is("blame.lineHistory", true); }
  @Override public void setLineHistoryVisible(boolean value) { set("blame.lineHistory", value); }
  public boolean isAddResultLines() { return is("blame.addResultLines", false); }
  @Override public void setAddResultLines(boolean value) { set("blame.addResultLines", value); }
  public boolean isShowSubmodules() { return is("blame.showSubmodules", false); }
  @Override public void setShowSubmodules(boolean value) { set("blame.showSubmodules", value); }
  /**
   * The three view. keys default to true, whereas five of the seven blame. flags default to false.
   */
  public boolean isShowLineNumbers() { return is("view.lineNumbers", true); }
  public void setShowLineNumbers(boolean value) { set("view.lineNumbers", value); }
  public boolean isHighlightBlameChanges() { return is("view.highlightBlameChanges", true); }
  public void setHighlightBlameChanges(boolean value) { set("view.highlightBlameChanges", value); }
  public boolean isHighlightOriginChanges() { return is("view.highlightOriginChanges", true); }
  public void setHighlightOriginChanges(boolean value) { set("view.highlightOriginChanges", value); }
}
