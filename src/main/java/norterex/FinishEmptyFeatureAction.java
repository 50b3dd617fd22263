/*
 * Finishes a feature branch that has nothing to merge by removing it. The constructor builds a
 * task, and execute submits it to the action target. The task checks out main, deletes the local
 * branch and its git-flow settings, may delete the remote branch, and then posts a result message.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

final class FinishEmptyFeatureAction extends ActionRunnable {
  private final ActionTarget target;
  private final Task task;

  FinishEmptyFeatureAction(ActionTarget target, Commit main, Commit feature, @Nullable Commit remoteFeature,
                           @Nullable RemoteRef upstream, ResultHandler handler) {
    this.target = target;
    // Built once here; nothing touches the repository until execute runs.
    task = () -> {
      Repo repo = target.repo();
      Stage stage = new Stage("Finish Feature", target.sink());
      ActionSession session = new ActionSession(new CancelFlag());
      // Checking out main first moves off the feature branch, since git does not delete the
      // checked-out branch.
      repo.branchOps().checkout(main, null, false, false, false, stage, session);
      repo.localBranches().delete(feature, stage);
      FlowConfig.removeBranch(feature, repo.branchRefs());
      FlowSettings settings = FlowSettings.read(repo.config());
      // The remote branch is removed only with both an upstream and a remote feature, and only
      // when flow settings are missing or allow pushing.
      if (upstream != null && remoteFeature != null && (settings == null || settings.push())) {
        // With fail set to true a refusal throws, so the success message below is not posted.
        Fixer.report(repo.remoteOps().deleteBranch(upstream, Check.notNull(remoteFeature.remoteName()), stage, session),
                     new FinishPlanState(target.sink()), true);
      }
      handler.queue().post(new ResultMessage("Removed the empty feature branch '" + feature.getName() + "'."),
                           new FinishMessage("Finish Feature"));
    };
  }

  @Override
  protected void execute() {
    target.submit(task);
  }
}
