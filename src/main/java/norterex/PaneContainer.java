package norterex;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Panes side by side whose sizes the user drags; the state is their weights ("300,700").
 */
public class PaneContainer extends SashForm {

  private int[] pending;

  public PaneContainer(@NotNull Composite parent) {
    super(parent, SWT.HORIZONTAL | SWT.SMOOTH);
    addListener(SWT.Resize, e -> {
      if (pending != null && pending.length == getChildren().length - countSashes()) {
        setWeights(pending);
        pending = null;
      }
    });
  }

  private int countSashes() {
    return (int)Arrays.stream(getChildren()).filter(c -> c instanceof org.eclipse.swt.widgets.Sash).count();
  }

  @NotNull
  public String getState() {
    return String.join(",", Arrays.stream(getWeights()).mapToObj(String::valueOf).toArray(String[]::new));
  }

  public void setState(@NotNull String state) {
    pending = state.isEmpty() ? null : Arrays.stream(state.split(",")).mapToInt(Integer::parseInt).toArray();
  }
}
