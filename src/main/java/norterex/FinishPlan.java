/*
 * Remote work after a finish: the upstream, the push spec, and the remote branch to delete, or
 * null for none.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public record FinishPlan(RemoteRef upstream, Merge push, @Nullable String deleteRemote) {
}
