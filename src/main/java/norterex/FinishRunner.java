package norterex;

import java.util.List;

public final class FinishRunner {
  public static void run(Commit feature, FinishPlan plan, Task merge, Repo repo,
                         FinishPlanState state, ActionSession session, Cancel cancel,
                         ParentWindow parent) throws ScmException {
    FlowSettings settings = FlowSettings.read(repo.config());
    // Without flow settings, pushing defaults to on.
    boolean push = settings == null || settings.push();
    merge.run();
    // A cancelled merge stops before any push or branch deletion.
    if (cancel.isCancelled()) {
      return;
    }
    Stage stage = state.remoteStage();
    if (push) {
      Fixer.report(repo.remoteOps().push(plan.upstream(), List.of(plan.push()), Mode.off, false, false, null, stage, session), state, true);
    }
    // With keep, both the local and the remote feature branches remain.
    if (settings != null && settings.keep()) {
      return;
    }
    repo.localBranches().delete(feature, stage);
    FlowConfig.removeBranch(feature, repo.branchRefs());
    // Deleting the remote branch also requires push.
    if (push && plan.deleteRemote() != null) {
      Fixer.report(repo.remoteOps().deleteBranch(plan.upstream(), plan.deleteRemote(), stage, session), state, false);
    }
  }
}
