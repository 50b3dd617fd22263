/*
 * A checked exception with a message, an optional details text and a flag that marks it as a
 * warning.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OperationException extends Exception
{
    @Nullable private final String details;
    private boolean warning;

    public OperationException(@NotNull String message)
    {
        // The cast picks the String-details constructor, since a bare null would match both it and
        // the Throwable one.
        this(message, (String)null);
    }

    public OperationException(@NotNull String message, @Nullable String details)
    {
        super(message);
        this.details = details;
    }

    public OperationException(@NotNull String message, @NotNull Throwable cause)
    {
        super(message, cause);
        this.details = null;
    }

    @Nullable
    public String getDetails()
    {
        return details;
    }

    public boolean isWarning()
    {
        return warning;
    }

    @NotNull
    public OperationException asWarning()
    {
        // Sets the flag on this same instance and returns it, so it can be written as throw new
        // OperationException(...).asWarning().
        warning = true;
        return this;
    }
}
