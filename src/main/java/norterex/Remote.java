/*
 * Named remote whose equality and hash depend only on the name; both methods are final, so
 * subclasses keep that rule.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class Remote
{
    private final String name;

    public Remote(@NotNull String name)
    {
        this.name = name;
    }

    @NotNull
    public final String getName()
    {
        return name;
    }

    // the remote-tracking branch of a local branch
    @NotNull
    public Commit lookup(@NotNull RefSpec branch)
    {
        // Expects the source to start with Commit.HEADS. That prefix is cut off and the rest names
        // the branch under this remote.
        return Commit.forRemote(this, Commit.forBranch(branch.getSource().substring(Commit.HEADS.length())));
    }

    @Override
    public final boolean equals(Object obj)
    {
        return obj instanceof Remote && name.equals(((Remote)obj).name);
    }

    @Override
    public final int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public String toString()
    {
        return name;
    }
}
