package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the tag dialog returned: the tag's name and its message (<code>null</code> for a lightweight tag).
 */
public final class TagResult
{
    private final String name;
    @Nullable private final String message;

    public TagResult(@NotNull String name, @Nullable String message)
    {
        this.name = name;
        this.message = message;
    }

    @NotNull
    public String getName()
    {
        return name;
    }

    @Nullable
    public String getMessage()
    {
        return message;
    }
}
