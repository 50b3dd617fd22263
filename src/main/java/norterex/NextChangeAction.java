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

	private final BlameView firstSource;
	private final OriginView secondSource;
	private final FileNavigator thirdSource;
	private final FilesView fourthSource;
	private final int step;

	private NextChangeAction(BlameView firstSource, OriginView secondSource, FileNavigator thirdSource,
							 FilesView fourthSource, int step) {
		this.firstSource = firstSource;
		this.secondSource = secondSource;
		this.thirdSource = thirdSource;
		this.fourthSource = fourthSource;
		this.step = step;
		firstSource.addFocusListener(this);
		secondSource.addFocusListener(this);
		thirdSource.addFocusListener(this);
		fourthSource.addFocusListener(this);
		updateEnabledState();
	}

	@Override
	protected boolean hasPending() {
		return firstSource.isFocused() || secondSource.isFocused() || thirdSource.isFocused() || fourthSource.isFocused();
	}

	@Override
	protected final void applyNext() {
		if (firstSource.isFocused()) {
			if (firstSource.selectNextChange(step)) {
				return;
			}
			firstSource.showMessage(step, "No more changes.");
		} else if (secondSource.isFocused()) {
			if (secondSource.selectNextChange(step)) {
				return;
			}
			secondSource.showMessage(step, "No more changes.");
		} else if (thirdSource.isFocused()) {
			if (thirdSource.selectNextChange(step)) {
				return;
			}
			thirdSource.showMessage(step, "No more changes.");
		} else if (fourthSource.isFocused()) {
			if (fourthSource.selectNextChange(step)) {
				return;
			}
			fourthSource.showMessage(step, "No more changes.");
		}
		Refresh.beep();
	}

	public void focusGained(FocusEvent e) {
		updateEnabledState();
	}

	public void focusLost(FocusEvent e) {
		updateEnabledState();
	}
}
