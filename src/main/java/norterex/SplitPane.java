package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Two panes split by a sash; the weight is the first pane's share (0..1).
 */
public class SplitPane extends SashForm {

  private double weight = 0.5;
  private boolean applied;

  public SplitPane(@NotNull Composite parent, int style) {
    super(parent, style);
    addListener(SWT.Resize, e -> {
      if (!applied) {
        applyWeight();
      }
    });
  }

  public double getWeight() {
    int[] weights = getWeights();
    return weights.length == 2 && weights[0] + weights[1] > 0 ? (double)weights[0] / (weights[0] + weights[1]) : weight;
  }

  public void setWeight(double weight) {
    this.weight = weight;
    applied = false;
    applyWeight();
  }

  private void applyWeight() {
    int panes = 0;
    for (Control child : getChildren()) {
      panes += child instanceof org.eclipse.swt.widgets.Sash ? 0 : 1;
    }
    if (panes == 2) {
      setWeights((int)Math.round(weight * 1000), 1000 - (int)Math.round(weight * 1000));
      applied = true;
    }
  }
}
