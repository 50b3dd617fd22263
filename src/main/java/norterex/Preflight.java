/*
 * Prepares finishing a feature branch by first fetching the upstream tracked by main, if there is
 * one. prepare returns null when that fetch fails, after showing an error dialog unless the job
 * was cancelled. Otherwise it returns a Preflight holding the upstream, which is null when main
 * tracks nothing and no fetch ran.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

record Preflight(@Nullable RemoteRef upstream) {
  @Nullable
  static Preflight prepare(FinishEvent event, ProgressJob job, Commit main, Commit feature) {
    RemoteRef upstream = event.repo().upstreamOf(main);
    if (upstream != null) {
      try {
        event.repo().localOps().fetch(upstream, null, false, false, false, 0, new Stage("Finish '" + feature.getName() + "'", job),
                                      new ActionSession(job));
      }
      catch (ScmException e) {
        if (!job.isCancelled()) {
          ConfirmDialog.show(job.parent, DialogType.error, job.title, String.valueOf(e.getMessage()));
        }
        return null;
      }
    }
    return new Preflight(upstream);
  }
}
