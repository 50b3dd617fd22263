package norterex;

import org.eclipse.swt.widgets.Composite;

/** The Blame button below the Files view; enabled while a file is selected. */
class BlameButton extends ActionButton {

  BlameButton(BlameFrame frame, String text, boolean primary, ChangeAction action, Composite parent) {
    super(text, primary, action, parent);
    // Re-evaluates the enabled state when the selection or the model data changes, and once now
    // for the initial state.
    frame.getFilesView().addSelectionListener(action::updateEnabledState);
    frame.getEvents().subscribe(topics -> action.updateEnabledState(), "model-data-changed");
    action.updateEnabledState();
  }
}
