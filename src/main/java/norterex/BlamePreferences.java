package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The blame window's settings the actions change; they are kept for the next start.
 */
public interface BlamePreferences {
  void setAddResultLines(boolean addResultLines);

  void setShowSubmodules(boolean showSubmodules);

  void setBlameOnly(boolean blameOnly);

  void setFollowRenames(boolean followRenames);

  void setDetectMoves(boolean detectMoves);

  void setDetectCopies(boolean detectCopies);

  void setLineHistoryVisible(boolean visible);

  void setCharsetName(@Nullable String charsetName);

  /**
   * @param mode one of "none", "all", "change", "leading", "trailing" (which whitespace is ignored)
   */
  void setWhitespaceMode(@NotNull String mode);
}
