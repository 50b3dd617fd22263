/*
 * Progress job for the preflight in runFinish; cancelling it sets the CancelFlag that runFinish
 * checks before continuing.
 */
package norterex;

class FinishFeatureJob extends ProgressJob {

	FinishFeatureJob(FinishFeatureAction action, String title, ParentWindow parent, CancelFlag cancel) {
		super(title, parent);
		this.action = action;
		cancelFlag = cancel;
	}

	@Override
	public void onCancel() {
		cancelFlag.setCancelled(true);
	}
	final CancelFlag cancelFlag;
	final FinishFeatureAction action;

}
