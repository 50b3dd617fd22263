package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// What the tag dialog returned: the tag's name and its message (null for a lightweight tag).
public record TagResult(@NotNull String getName, @Nullable String getMessage)
{
}
