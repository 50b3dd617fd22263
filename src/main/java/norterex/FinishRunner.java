package norterex;

import java.util.List;

import org.jetbrains.annotations.Nullable;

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
    finishLocally(feature, plan.upstream(), plan.deleteRemote(), repo, state, stage, session, false);
  }

  // Deletes the feature branch, its git-flow settings and, if named, its remote branch.
  static void finishLocally(Commit feature, @Nullable RemoteRef upstream, @Nullable String remoteBranch, Repo repo,
                            FinishPlanState state, Stage stage, ActionSession session, boolean failOnRemote) throws ScmException {
    repo.localBranches().delete(feature, stage);
    FlowConfig.removeBranch(feature, repo.branchRefs());
    if (upstream != null && remoteBranch != null) {
      Fixer.report(repo.remoteOps().deleteBranch(upstream, remoteBranch, stage, session), state, failOnRemote);
    }
  }
}
