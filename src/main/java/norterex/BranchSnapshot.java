package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * The refs as they were before an operation, to notice branches which a fetch has moved meanwhile.
 */
public final class BranchSnapshot
{
    private final RefSet refs;

    public BranchSnapshot(@NotNull RefSet refs)
    {
        this.refs = refs;
    }

    public boolean hasNewCommits(@NotNull Commit branch, @NotNull Repository repository)
        throws GitException
    {
        CommitId id = repository.findCommitId(branch);
        return id != null && !Objects.equals(id, refs.getId(branch));
    }
}
