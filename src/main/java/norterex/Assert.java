package norterex;

/**
 * Static wrapper that passes a condition on to Checks.check.
 */
public final class Assert
{
    private Assert()
    {
    }

    public static void check(boolean condition)
    {
        Checks.check(condition);
    }
}
