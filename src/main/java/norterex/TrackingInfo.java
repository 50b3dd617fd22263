package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The remote branch a local branch tracks.
 */
public final class TrackingInfo
{
    private final Commit trackedBranch;

    public TrackingInfo(@NotNull Commit trackedBranch)
    {
        this.trackedBranch = trackedBranch;
    }

    @NotNull
    public Commit getTrackedBranch()
    {
        return trackedBranch;
    }
}
