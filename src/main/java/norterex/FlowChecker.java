package norterex;

import org.jetbrains.annotations.NotNull;

// Asks the user before a branch is changed to resolve a divergence from its tracked branch.
public interface FlowChecker
{
    /**
     * Each method returns true if the user agrees; branch is the local branch and tracked is its
     * upstream.
     */
    boolean confirmFastForward(@NotNull Commit branch, @NotNull Commit tracked);

    boolean confirmKeepLocal(@NotNull Commit branch, @NotNull Commit tracked);

    boolean confirmTakeRemote(@NotNull Commit branch, @NotNull Commit tracked);
}
