/*
 * Two-pane sash form whose split is set as the first pane's share, given as a fraction.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

public class SplitPane extends SashForm {

  /**
   * Pending fraction, or -1 when there is none. It is kept until both panes exist, so the resize
   * listener can apply it.
   */
  private double weight = -1;

  public SplitPane(Composite parent, int style) {
    super(parent, style);
    addListener(SWT.Resize, e -> setWeight(weight));
  }

  public double getWeight() {
    int[] weights = getWeights();
    return weights.length == 2 ? (double)weights[0] / (weights[0] + weights[1]) : weight;
  }

  public void setWeight(double weight) {
    this.weight = weight;
    if (weight >= 0 && getWeights().length == 2) {
      // Weights are scaled to 1000, so 0.3 becomes 300 and 700. The pending value is then cleared
      // so later resizes keep the user's position.
      setWeights((int)(weight * 1000), 1000 - (int)(weight * 1000));
      this.weight = -1;
    }
  }
}
