/*
 * A horizontal SashForm whose pane weights are saved and restored as a comma-separated string.
 */
package norterex;

import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

public class PaneContainer extends SashForm {

  private String state = "";

  public PaneContainer(Composite parent) {
    super(parent, SWT.HORIZONTAL | SWT.SMOOTH);
    addListener(SWT.Resize, e -> {
      // The pending state is applied on the next resize, once the panes exist, e.g. "30,70" with
      // two panes sets weights 30 and 70. An empty string or a count mismatch keeps the current
      // weights, and a non-numeric part throws from parseInt.
      int[] weights = Arrays.stream(state.split(",")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
      if (weights.length > 0 && weights.length == getWeights().length) {
        setWeights(weights);
      }
      // Cleared either way, so a stored state applies once only.
      state = "";
    });
  }

  public String getState() { return String.join(",", Arrays.stream(getWeights()).mapToObj(String::valueOf).toList()); }
  public void setState(String state) { this.state = state; }
}
