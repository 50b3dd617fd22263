/*
 * A cancellation check; NULL never reports cancellation.
 */
package norterex;

@FunctionalInterface
public interface CancelIndicator
{
    CancelIndicator NULL = () -> false;

    boolean isCancelled();
}
