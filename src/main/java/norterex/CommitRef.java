/*
 * A Ref whose id is the wrapped commit id in hex form.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public record CommitRef(@NotNull CommitId commitId) implements Ref
{
    @NotNull
    @Override
    public String id()
    {
        return commitId.toHexString();
    }
}
