/*
 * Holds the non-null commit of the branch being tracked.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public record TrackingInfo(@NotNull Commit getTrackedBranch)
{
}
