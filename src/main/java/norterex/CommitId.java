package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

public final class CommitId
{
    private final ObjectId objectId;

    public CommitId(@NotNull ObjectId objectId)
    {
        this.objectId = objectId.copy();
    }

    @NotNull
    public ObjectId getObjectId()
    {
        return objectId;
    }

    @NotNull
    public String toHexString()
    {
        return objectId.name();
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof CommitId && objectId.equals(((CommitId)obj).objectId);
    }

    @Override
    public int hashCode()
    {
        return objectId.hashCode();
    }

    @Override
    public String toString()
    {
        return toHexString();
    }
}
