/*
 * Holds a full set of 22 SWT colours for the blame, origin and log panes, selection, default text
 * and the active revision.
 */
package norterex;

import org.eclipse.swt.graphics.Color;

public record ColorScheme(Color blameLastRevision, Color blameSelectedRevision, Color blameOtherRevision,
  Color originLastRevision, Color originSelectedRevision, Color originOtherRevision,
  Color activeRevision, Color activeRevisionLight, Color activeRevisionDark,
  Color blameBackground, Color blameActiveBackground, Color blameForeground,
  Color originBackground, Color originActiveBackground, Color originForeground,
  Color logBackground, Color logActiveBackground, Color logForeground,
  Color selectionBackground, Color selectionForeground, Color selectionInactiveForeground,
  Color defaultForeground) {

  /**
   * Getter-style aliases for four of the record components; each returns the same object as its
   * generated accessor, so getActiveRevision() and activeRevision() agree.
   */
  public Color getOriginSelectedRevision() { return originSelectedRevision; }
  public Color getActiveRevision() { return activeRevision; }
  public Color getBlameActiveBackground() { return blameActiveBackground; }
  public Color getBlameForeground() { return blameForeground; }
}
