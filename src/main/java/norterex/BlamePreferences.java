package norterex;

/**
 * Setters through which blame options and view choices are saved as preferences: result lines,
 * submodules, blame-only, renames, moves, copies, line history, charset and whitespace.
 */
public interface BlamePreferences {
  void setAddResultLines(boolean addResultLines);
  void setShowSubmodules(boolean showSubmodules);
  void setBlameOnly(boolean blameOnly);
  void setFollowRenames(boolean followRenames);
  void setDetectMoves(boolean detectMoves);
  void setDetectCopies(boolean detectCopies);
  void setLineHistoryVisible(boolean visible);
  void setCharsetName(String charsetName);
  void setWhitespaceMode(String mode);
}
