package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// A remote as named by the repository's configuration or by a remote-tracking branch.
public final class ConfiguredRemote extends Remote
{
    public ConfiguredRemote(@NotNull String name)
    {
        super(name);
    }

    /**
     * Equality that accepts null: two nulls count as the same, and a null never matches a remote.
     */
    public static boolean same(@Nullable ConfiguredRemote remote1, @Nullable ConfiguredRemote remote2)
    {
        return remote1 == null ? remote2 == null : remote1.equals(remote2);
    }
}
