package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

// The refs before an operation, to notice branches which a fetch has moved meanwhile.
public record BranchSnapshot(@NotNull RefSet refs)
{
    public boolean hasNewCommits(@NotNull Commit branch, @NotNull Repository repository)
        throws GitException
    {
        CommitId id = repository.findCommitId(branch);
        // False when the branch no longer resolves; true only when its current id differs from the
        // recorded one.
        return id != null && !Objects.equals(id, refs.getId(branch));
    }
}
