/*
 * Validates and parses hexadecimal commit ids through JGit's ObjectId; parse expects a string that
 * isValid accepts.
 */
package norterex;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

public final class CommitIds
{
    private CommitIds()
    {
    }

    public static boolean isValid(@NotNull String hex)
    {
        return ObjectId.isId(hex);
    }

    @NotNull
    public static CommitId parse(@NotNull String hex)
    {
        return new CommitId(ObjectId.fromString(hex));
    }
}
