/*
 * Derives a FinishPlan from the upstream: push its local branch to its merge target, and delete
 * the remote feature only when a base ref exists and the upstream is on the given remote.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class FinishPlanner {
  public static FinishPlan plan(Commit feature, Commit remoteFeature, @Nullable Commit baseRef, Remote remote,
                                RemoteRef upstream, ParentWindow parent) {
    boolean deleteRemote = baseRef != null && remote.equals(upstream.remote());
    return new FinishPlan(upstream, Merge.spec(upstream.local().getFullName(), upstream.merge(), false),
                          deleteRemote ? remoteFeature.remoteName() : null);
  }
}
