/*
 * Confirmed step that merges through mergeAndFinish, using values captured by the consumer and the
 * dialog action.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FinishFeatureStep extends ActionStep {

	FinishFeatureStep(FinishFeatureDialogStep dialogStep, ActionTarget target) {
		super(target);
		this.dialogStep = dialogStep;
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
		// Session and cancel come from the dialog action, not from this method's parameters; only
		// repo and state are taken from the caller.
		return dialogStep.dialogAction.stepJob.consumer.outer.mergeAndFinish(dialogStep.dialogAction.stepJob.consumer.feature,
				dialogStep.dialogAction.mainRef, dialogStep.dialogAction.stepJob.consumer.featureRef,
				dialogStep.dialogAction.stepJob.consumer.baseRef, state, dialogStep.dialogAction.stepJob.upstream,
				repo, dialogStep.dialogAction.session, dialogStep.dialogAction.cancel);
	}
	final FinishFeatureDialogStep dialogStep;

}
