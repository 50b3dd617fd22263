/*
 * Runs when the finish dialog is confirmed: it stores the typed message, confirms the session and
 * starts either the merge step, fed with the dialog's choices, or the plain finish step.
 */
package norterex;

class FinishFeatureDialogStep implements Runnable {
	final FinishFeatureDialogAction dialogAction;
	final FinishFeatureDialog dialog;
	final ParentWindow parent;

	FinishFeatureDialogStep(FinishFeatureDialogAction dialogAction, FinishFeatureDialog dialog, ParentWindow parent) {
		this.dialogAction = dialogAction;
		this.dialog = dialog;
		this.parent = parent;
	}

	@Override
	public void run() {
		FinishFeatureConsumer consumer = dialogAction.stepJob.consumer;
		ActionTarget target = new ActionTarget(dialogAction.repo, consumer.queue, parent);
		// The dialog's message, null when no merge commit is wanted, is kept in the shared holder
		// before the session is confirmed.
		dialogAction.messageHolder.set(dialog.message());
		dialogAction.session.confirm();
		// initialOption selects the merge step; either step starts with the same session and
		// cancel flag.
		ActionStep step = dialogAction.initialOption
				? new FinishFeatureMergeStep(this, target, consumer.mainBranch, dialogAction.mainRef, consumer.featureRef, consumer.baseRef,
						dialogAction.stepJob.upstream, dialog.message(), dialog.push(), dialog.deleteFeature(), dialogAction.messageHolder)
				: new FinishFeatureStep(this, target);
		step.start(dialogAction.session, dialogAction.cancel);
	}
}
