package norterex;

import org.eclipse.swt.widgets.Composite;

/** The Blame (go deeper) button; enabled while its action can run. */
class GoDeeperButton extends ActionButton {

  GoDeeperButton(BlameFrame frame, String text, boolean primary, ChangeAction action, Composite parent) {
    super(text, primary, action, parent);
    // Enablement is rechecked when the model's data or view changes, and once now for the initial
    // state.
    frame.getEvents().subscribe(topics -> action.updateEnabledState(), "model-data-changed", "model-view-changed");
    action.updateEnabledState();
  }
}
