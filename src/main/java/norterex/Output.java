/*
 * A sink for messages with a warning flag; info passes false and warn passes true to print.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface Output
{
    void print(@NotNull String message, boolean warning);

    default void info(@NotNull String message)
    {
        print(message, false);
    }

    default void warn(@NotNull String message)
    {
        print(message, true);
    }
}
