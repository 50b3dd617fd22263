package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A plain commit, e.g. to detach HEAD at.
 */
public final class CommitRef implements Ref
{
    private final CommitId commitId;

    public CommitRef(@NotNull CommitId commitId)
    {
        this.commitId = commitId;
    }

    @NotNull
    @Override
    public String id()
    {
        return commitId.toHexString();
    }
}
