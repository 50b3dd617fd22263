/*
 * Told the source, the text widget and the new caret offset after the caret moves.
 */
package norterex;

import org.eclipse.swt.custom.StyledText;

public interface CaretListener {
  void caretMoved(Object source, StyledText text, int offset);
}
