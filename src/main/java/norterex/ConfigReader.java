/*
 * Read-only view of configuration values; null means the key is unset.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ConfigReader
{
    @Nullable
    String getValue(@NotNull String section, @Nullable String subsection, @NotNull String name);
}
