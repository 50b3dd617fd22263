/*
 * Decides which dialog follows a finish-feature request. Inside the action target it takes one
 * snapshot of the branch refs and builds a checker on it. It then tries, in order, the
 * empty-feature check, the remote-branch check and finally the regular finish dialog, and shows
 * the first non-null result.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

class FinishFeatureStepJob implements Runnable {
	final FinishFeatureConsumer consumer;
	@Nullable final RemoteRef upstream;
	final FinishContext context;

	FinishFeatureStepJob(FinishFeatureConsumer consumer, IntegrateRequest feature, @Nullable RemoteRef upstream,
			FinishContext context) {
		this.consumer = consumer;
		this.upstream = upstream;
		this.context = context;
	}

	@Override
	public void run() {
		Repo repo = context.model();
		ActionTarget target = new ActionTarget(repo, consumer.queue, context.parent());
		target.run(() -> {
			BranchRefs refs = repo.branchRefs();
			Snapshot snapshot = refs.getSnapshot();
			Checker checker = CheckerFactory.create(snapshot);
			Commit main = consumer.mainBranch.branchRef();
			// Each check returns null when it does not apply, passing control on to the next.
			DialogFactory next = FinishFeatureAction.checkEmptyFeature(target, consumer.featureRef, consumer.baseRef, main, upstream, checker,
					snapshot, consumer.handler);
			if (next == null) {
				next = FinishFeatureAction.checkFeatureRefRemote(consumer.featureRef, consumer.baseRef, checker, refs, snapshot, context);
			}
			if (next == null) {
				// containsMain is true only when Relations reports the feature ahead of main.
				boolean containsMain = Relations.compare(consumer.featureRef, main, checker, snapshot) == Relation.ahead;
				// The same cancel flag goes into the session and into the dialog action.
				CancelFlag cancel = new CancelFlag();
				next = new FinishFeatureDialogAction(this, containsMain, new Identifier("stdFeatureFinish"), main, new ActionSession(cancel), cancel,
						consumer.outer.commitMessage, repo.directory(), repo, consumer.handler.context().preferences());
			}
			target.show(next);
		});
	}
}
