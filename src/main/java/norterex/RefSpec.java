/*
 * Source, destination and force flag of a git refspec, with format producing its text form.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface RefSpec
{
    @NotNull
    String getSource();

    @NotNull
    String getDestination();

    boolean isForce();

    @NotNull
    default String format()
    {
        // For example, a forced spec with source a and destination b formats as +a:b, and an empty
        // source gives :b.
        return (isForce() ? "+" : "") + getSource() + ":" + getDestination();
    }

    @NotNull
    static RefSpec create(@NotNull String source, @NotNull String destination, boolean force)
    {
        record Spec(String getSource, String getDestination, boolean isForce) implements RefSpec {}
        return new Spec(source, destination, force);
    }
}
