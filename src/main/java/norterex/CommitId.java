/*
 * Wraps a commit's object id and copies it on construction, so later changes to a mutable id
 * passed in do not carry over; it prints as hex.
 */
package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

public record CommitId(@NotNull ObjectId getObjectId)
{
    public CommitId
    {
        getObjectId = getObjectId.copy();
    }

    @NotNull
    public String toHexString()
    {
        return getObjectId.name();
    }

    @Override
    public String toString()
    {
        return toHexString();
    }
}
