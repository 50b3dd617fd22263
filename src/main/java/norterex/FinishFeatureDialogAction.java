/*
 * Opens the finish dialog for a step job: runInEdt builds FinishFeatureDialog from the consumer's
 * captured refs, request and handler context plus the action's shared commit message, then opens
 * it with a FinishFeatureDialogStep that can reach back to this object. FinishFeatureStep later
 * reads mainRef, session and cancel from here.
 */
package norterex;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

class FinishFeatureDialogAction implements DialogFactory {

	FinishFeatureDialogAction(FinishFeatureStepJob stepJob, boolean initialOption, Identifier identifier, Commit mainRef, ActionSession session, Cancel cancel, MessageHolder messageHolder, Path path, Repo repo, ConfigSnapshot configSnapshot) {
		this.stepJob = stepJob;
		this.initialOption = initialOption;
		this.identifier = identifier;
		this.mainRef = mainRef;
		this.session = session;
		this.cancel = cancel;
		this.messageHolder = messageHolder;
		this.path = path;
		this.repo = repo;
		this.configSnapshot = configSnapshot;
	}

	@Override
	public void runInEdt(@NotNull ParentWindow parent) {
		// Whether the step job has an upstream is passed as a flag; finishFeature pushes or
		// deletes remotely only when an upstream is given.
		FinishFeatureDialog d = new FinishFeatureDialog(stepJob.consumer.featureRef,
				stepJob.consumer.mainBranch.branchRef(), stepJob.upstream != null, initialOption,
				stepJob.consumer.handler.context().finishOptions(), stepJob.consumer.handler.context().preferences().current(),
				stepJob.consumer.outer.commitMessage, stepJob.consumer.feature, stepJob.consumer.outer.branchContext, identifier, parent);
		d.open(new FinishFeatureDialogStep(this, d, parent));
	}
	final boolean initialOption;
	final Identifier identifier;
	final Commit mainRef;
	final ActionSession session;
	final Cancel cancel;
	final MessageHolder messageHolder;
	final Path path;
	final Repo repo;
	final ConfigSnapshot configSnapshot;
	final FinishFeatureStepJob stepJob;

}
