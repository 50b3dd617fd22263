/*
 * Builds the confirmation dialog for finishing a feature into main, with options for a merge
 * commit and its message, deleting the feature branch, and pushing. Whether main can take the
 * feature by fast-forward decides the intro text and which options are enabled. Saved preferences
 * and flow settings decide their initial state. After open, callers read the choices through
 * message, push and deleteFeature.
 */
package norterex;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.Nullable;

class FinishFeatureDialog {
	private final Shell shell;
	private final Button mergeCommit;
	private final Text text;
	private final Button delete;
	private final Button push;

	FinishFeatureDialog(Commit feature, Commit main, boolean canPush, boolean fastForward, FlowSettings options,
			Cfg preferences, MessageHolder holder, IntegrateRequest request, BranchContext context,
			Identifier identifier, ParentWindow parent) {
		shell = ConfirmDialog.shell(parent, "Finish Feature - " + context.model().directory().getFileName(), identifier.name(), 1);
		// For feature "feature/x", main "develop" and no fast-forward the text is "Finish
		// 'feature/x' into 'develop': 'develop' has new commits, the feature will be merged into
		// it."
		new Label(shell, SWT.WRAP).setText("Finish '" + feature.getName() + "' into '" + main.getName() + "'" +
				(fastForward ? "." : ": '" + main.getName() + "' has new commits, the feature will be merged into it."));
		// Checked only on fast-forward with the gitflow feature.finish no-ff preference on
		// (default true); without fast-forward the box is unchecked and disabled.
		mergeCommit = check("Create a merge commit:", fastForward && preferences.flag(FlowConfig.SECTION, "feature.finish", "no-ff", true), fastForward);
		text = new Text(shell, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = 420;
		data.heightHint = 80;
		text.setLayoutData(data);
		// Prefilled with the held message, or left empty when none is held.
		text.setText(Objects.requireNonNullElse(holder.get(), ""));
		text.setEnabled(mergeCommit.getSelection());
		// The message field is editable only while a merge commit is requested.
		mergeCommit.addListener(SWT.Selection, e -> text.setEnabled(mergeCommit.getSelection()));
		// Preselected unless the flow settings keep branches; enabled only on fast-forward.
		delete = check("Delete the feature branch", !options.keep(), fastForward);
		// Preselected when pushing is possible and configured; enabled when pushing is possible
		// and main fast-forwards.
		push = check("Push '" + main.getName() + "' to '" + request.base() + "' and delete the feature branch there", canPush && options.push(),
				canPush && fastForward);
	}

	private Button check(String label, boolean selected, boolean enabled) {
		Button button = new Button(shell, SWT.CHECK);
		button.setText(label);
		button.setSelection(selected);
		button.setEnabled(enabled);
		return button;
	}

	void open(Runnable onFinish) {
		ConfirmDialog.open(shell, 1, "Finish", true, onFinish);
	}

	/**
	 * Null means no merge commit; the text is returned only while that box is checked.
	 */
	@Nullable
	String message() {
		return mergeCommit.getSelection() ? text.getText() : null;
	}

	boolean push() {
		return push.getSelection();
	}

	boolean deleteFeature() {
		return delete.getSelection();
	}
}
