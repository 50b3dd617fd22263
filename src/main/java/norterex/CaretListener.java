package norterex;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

public interface CaretListener {
  void caretMoved(@NotNull Object source, @NotNull StyledText text, int offset);
}
