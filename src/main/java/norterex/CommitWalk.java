/*
 * Fills two lists by walking history twice over one RevWalk: first the commits reachable from left
 * but not from right, then the reverse. setLeft and setRight must both be called before collect,
 * which can cap each side, follow first parents only and stop on cancellation.
 */
package norterex;

import java.io.IOException;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Collects the commits of two heads which the other one does not contain.
public final class CommitWalk
{
    private final org.eclipse.jgit.lib.Repository repository;
    private CommitId left;
    private CommitId right;

    private CommitWalk(@NotNull org.eclipse.jgit.lib.Repository repository)
    {
        this.repository = repository;
    }

    @NotNull
    public static CommitWalk create(@NotNull Repository repository)
    {
        return new CommitWalk(repository.getState().getHandle());
    }

    public void setLeft(@NotNull CommitId left)
    {
        this.left = left;
    }

    public void setRight(@NotNull CommitId right)
    {
        this.right = right;
    }

    // limit: at most that many commits per side, null for all
    public void collect(@NotNull List<CommitId> leftOnly, @NotNull List<CommitId> rightOnly, @Nullable Integer limit,
                        boolean firstParent, @NotNull CancelIndicator cancel)
        throws GitException
    {
        // Try-with-resources closes the walk even when a pass throws; IOException is rethrown as
        // GitException.
        try (RevWalk walk = new RevWalk(repository)) {
            walk.setFirstParent(firstParent);
            collect(walk, left, right, leftOnly, limit, cancel);
            // reset clears the start and uninteresting marks of the first pass, so the second pass
            // uses only its own.
            walk.reset();
            collect(walk, right, left, rightOnly, limit, cancel);
        } catch (IOException e) {
            throw new GitException(e);
        }
    }

    private static void collect(RevWalk walk, CommitId start, CommitId exclude, List<CommitId> result,
                                @Nullable Integer limit, CancelIndicator cancel)
        throws IOException, GitException
    {
        walk.markStart(walk.parseCommit(start.getObjectId()));
        // Everything reachable from exclude is hidden: with left commits L1 and L2 and right
        // commit R1 on a shared base C, the left pass yields L1 and L2 but not C.
        walk.markUninteresting(walk.parseCommit(exclude.getObjectId()));
        for (RevCommit commit : walk) {
            if (cancel.isCancelled()) {
                throw new GitException("Cancelled.");
            }
            // The cap also counts entries already in the list; with limit 2 an empty list stops
            // after two commits, and limit 0 adds none.
            if (limit != null && result.size() >= limit) {
                return;
            }
            result.add(new CommitId(commit));
        }
    }
}
