/*
 * Carries the state gathered by runFinish until the upstream remote is known, then builds a
 * FinishContext from it and queues a FinishFeatureStepJob; accept only forwards to onRemoteRef.
 */
package norterex;

import java.util.function.Consumer;

class FinishFeatureConsumer implements Consumer<RemoteRef> {

	FinishFeatureConsumer(FinishFeatureAction outer, IntegrateRequest feature, FlowSettings cfg, MainBranch mainRef, ResultHandler handler, JobQueue jobs, Commit ftr, Commit base) {
		this.outer = outer;
		this.feature = feature;
		this.config = cfg;
		this.mainBranch = mainRef;
		this.handler = handler;
		this.queue = jobs;
		this.featureRef = ftr;
		this.baseRef = base;
	}

	public void onRemoteRef(RemoteRef upstream) {
		// The context combines the captured request and settings with the upstream plus the owning
		// action's branch model and parent window.
		FinishContext ctx = new FinishContext(feature, config, mainBranch, handler,
				upstream, outer.branchContext.model(), outer.parentWindow());
		queue.submit(new FinishFeatureStepJob(this, feature, upstream, ctx));
	}

	@Override
	public void accept(RemoteRef upstream) {
		onRemoteRef(upstream);
	}
	final IntegrateRequest feature;
	final FlowSettings config;
	final MainBranch mainBranch;
	final ResultHandler handler;
	final JobQueue queue;
	final Commit featureRef;
	final Commit baseRef;
	final FinishFeatureAction outer;

}
