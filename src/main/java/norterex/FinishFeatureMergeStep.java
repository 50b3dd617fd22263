/*
 * Confirmed step that performs the actual finish: it holds the options chosen in the dialog and,
 * when performed, calls finishFeature on the owning action, reached through the dialog step,
 * dialog action, step job and consumer.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FinishFeatureMergeStep extends ActionStep {

	FinishFeatureMergeStep(FinishFeatureDialogStep dialogStep, ActionTarget target, MainBranch mainBranch, Commit base, Commit feature, Commit baseFeature, RemoteRef upstream, String commitMessage, boolean checkoutBase, boolean deleteFeature, MessageHolder messageHolder) {
		super(target);
		this.dialogStep = dialogStep;
		this.mainBranch = mainBranch;
		this.base = base;
		this.feature = feature;
		this.baseFeature = baseFeature;
		this.upstream = upstream;
		this.commitMessage = commitMessage;
		this.checkoutBase = checkoutBase;
		this.deleteFeature = deleteFeature;
		this.messageHolder = messageHolder;
	}

	@Override
	public boolean requiresConfirmation() {
		return true;
	}

	@Override
	@Nullable protected DialogFactory perform(@NotNull TaskInput prepared,
			@NotNull Repo repo,
			@NotNull FinishPlanState state,
			@NotNull ProgressSink progress,
			@NotNull ActionSession session,
			@NotNull Cancel cancel) throws ScmException {
		// The holder's state becomes finishFeature's actionState, which is refreshed only after a
		// push; the result is whatever finishFeature returns, which is null.
		return dialogStep.dialogAction.stepJob.consumer.outer.finishFeature(mainBranch, base, feature, baseFeature,
				upstream, commitMessage, checkoutBase, deleteFeature, repo, messageHolder.getState(), state, session);
	}
	final MainBranch mainBranch;
	final Commit base;
	final Commit feature;
	final Commit baseFeature;
	final RemoteRef upstream;
	final String commitMessage;
	final boolean checkoutBase;
	final boolean deleteFeature;
	final MessageHolder messageHolder;
	final FinishFeatureDialogStep dialogStep;

}
