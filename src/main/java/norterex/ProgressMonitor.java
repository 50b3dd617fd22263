/*
 * Progress callback whose only required method is beginTask; it never reports cancellation unless
 * overridden.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ProgressMonitor extends CancelIndicator
{
    /**
     * Ignores every title.
     */
    ProgressMonitor NULL = title -> {
    };

    void beginTask(@NotNull String title);

    @Override
    default boolean isCancelled()
    {
        return false;
    }
}
