/*
 * Moves the selection to the next or previous change in whichever of four views has focus, showing
 * a message and beeping when there is none. It listens for focus on all four views and refreshes
 * its enabled state on every focus change, while hasPending reports whether any of them is
 * focused.
 */
package norterex;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class NextChangeAction extends ChangeAction implements FocusListener {
	public static ChangeAction newForward(BlameView blameView, OriginView originView, FileNavigator fileNavigator,
										  FilesView filesView) {
		return new NextChangeAction(blameView, originView, fileNavigator, filesView, 1);
	}

	public static ChangeAction newBackward(BlameView blameView, OriginView originView, FileNavigator fileNavigator,
										   FilesView filesView) {
		return new NextChangeAction(blameView, originView, fileNavigator, filesView, -1);
	}

	// ----------------------------------------------------------------------

	private final BlameView blameView;
	private final OriginView originView;
	private final FileNavigator fileNavigator;
	private final FilesView filesView;
	private final int step;

	private NextChangeAction(BlameView blameView, OriginView originView, FileNavigator fileNavigator,
							 FilesView filesView, int step) {
		this.blameView = blameView;
		this.originView = originView;
		this.fileNavigator = fileNavigator;
		this.filesView = filesView;
		this.step = step;
		// Registers on each view before the first enabled-state update, so every later focus move
		// refreshes the state.
		blameView.addFocusListener(this);
		originView.addFocusListener(this);
		fileNavigator.addFocusListener(this);
		filesView.addFocusListener(this);
		updateEnabledState();
	}

	@Override
	protected boolean hasPending() {
		return blameView.isFocused() || originView.isFocused() || fileNavigator.isFocused() || filesView.isFocused();
	}

	@Override
	protected final void applyNext() {
		// Only the first focused view in this order is asked; a false result means no change in
		// that direction, so the message is shown in that view.
		if (blameView.isFocused()) {
			if (blameView.selectNextChange(step)) {
				return;
			}
			blameView.showMessage(step, "No more changes.");
		} else if (originView.isFocused()) {
			if (originView.selectNextChange(step)) {
				return;
			}
			originView.showMessage(step, "No more changes.");
		} else if (fileNavigator.isFocused()) {
			if (fileNavigator.selectNextChange(step)) {
				return;
			}
			fileNavigator.showMessage(step, "No more changes.");
		} else if (filesView.isFocused()) {
			if (filesView.selectNextChange(step)) {
				return;
			}
			filesView.showMessage(step, "No more changes.");
		}
		// Reached when the focused view had no further change or no view is focused.
		Refresh.beep();
	}

	public void focusGained(FocusEvent e) {
		updateEnabledState();
	}

	public void focusLost(FocusEvent e) {
		updateEnabledState();
	}
}
