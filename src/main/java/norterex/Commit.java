/*
 * Names a branch, tag, remote-tracking branch or bare commit id by its full ref name, keeping the
 * remote's name only for remote-tracking branches. That one string also serves as the id, the push
 * source and the push destination.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public record Commit(@NotNull String fullName, @Nullable String getRemoteName) implements Ref, RefSpec
{
    public static final String HEADS = "refs/heads/";
    public static final String REMOTES = "refs/remotes/";
    public static final String TAGS = "refs/tags/";

    @NotNull
    public static Commit forBranch(@NotNull String name)
    {
        return new Commit(HEADS + name, null);
    }

    @NotNull
    public static Commit forTag(@NotNull String name)
    {
        return new Commit(TAGS + name, null);
    }

    // a commit named by its id, as the blame window's log and line history hold them
    @NotNull
    public static Commit forId(@NotNull String id)
    {
        return new Commit(id, null);
    }

    @NotNull
    public static Commit forRemote(@NotNull Remote remote, @NotNull Commit branch)
    {
        // Rebuilds the branch under the remote, so remote origin with refs/heads/feature/x gives
        // refs/remotes/origin/feature/x and records origin as the remote name.
        return new Commit(REMOTES + remote.getName() + "/" + branch.getShortName(), remote.getName());
    }

    @NotNull
    public static Commit toLocal(@NotNull Commit remoteBranch)
    {
        // Drops the remote part, so refs/remotes/origin/feature/x becomes refs/heads/feature/x.
        return forBranch(remoteBranch.getShortName());
    }

    public boolean isLocalBranch()
    {
        return fullName.startsWith(HEADS);
    }

    /**
     * Decided by the stored remote name, not by the refs/remotes/ prefix.
     */
    public boolean isRemoteBranch()
    {
        return getRemoteName != null;
    }

    public boolean isTag()
    {
        return fullName.startsWith(TAGS);
    }

    // "feature/x", "origin/feature/x" or "v1.0"
    @NotNull
    public String getName()
    {
        // Searching from index 5 skips the slash after refs, so refs/heads/feature/x cuts at index
        // 10 and keeps feature/x; a bare id has no slash, giving -1 + 1 = 0, and is returned
        // whole.
        return fullName.substring(fullName.indexOf('/', 5) + 1);
    }

    // without the remote: "feature/x" for "origin/feature/x"
    @NotNull
    public String getShortName()
    {
        // Cuts the remote name plus its slash; origin has 6 characters, so 7 are removed from
        // origin/feature/x.
        return getRemoteName == null ? getName() : getName().substring(getRemoteName.length() + 1);
    }

    // "x" for "feature/x"
    @NotNull
    public String shortName()
    {
        // With no slash, indexOf gives -1 and the whole short name is returned.
        return getShortName().substring(getShortName().indexOf('/') + 1);
    }

    @NotNull
    public String getFullName()
    {
        return fullName;
    }

    // the name on its remote: "feature/x" for "origin/feature/x"
    @Nullable
    public String remoteName()
    {
        return getRemoteName == null ? null : getShortName();
    }

    @Nullable
    public ConfiguredRemote getRemote()
    {
        // Builds a new ConfiguredRemote on each call.
        return getRemoteName == null ? null : new ConfiguredRemote(getRemoteName);
    }

    @NotNull
    public String getId()
    {
        return fullName;
    }

    @NotNull
    @Override
    public String id()
    {
        return fullName;
    }

    @NotNull
    @Override
    public String getSource()
    {
        return fullName;
    }

    @NotNull
    @Override
    public String getDestination()
    {
        return fullName;
    }

    /**
     * Used as a push spec, a Commit never forces.
     */
    @Override
    public boolean isForce()
    {
        return false;
    }

    @Override
    public String toString()
    {
        return getName();
    }
}
