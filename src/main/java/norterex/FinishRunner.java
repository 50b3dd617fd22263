package norterex;

import java.util.List;

public final class FinishRunner {
  public static void run(Commit feature, FinishPlan plan, Task merge, Repo repo,
                         FinishPlanState state, ActionSession session, Cancel cancel,
                         ParentWindow parent) throws ScmException {
    merge.run();
    if (cancel.isCancelled()) {
      return;
    }
    Stage stage = state.remoteStage();
    Fixer.report(repo.remoteOps().push(plan.upstream(), List.of(plan.push()), Mode.off, false, false, null, stage, session), state, true);
    repo.localBranches().delete(feature, stage);
    FlowConfig.removeBranch(feature, repo.branchRefs());
    if (plan.deleteRemote() != null) {
      Fixer.report(repo.remoteOps().deleteBranch(plan.upstream(), plan.deleteRemote(), stage, session), state, false);
    }
  }
}
