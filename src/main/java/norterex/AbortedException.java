/*
 * Unchecked exception with the fixed message "aborted" that carries the cause that stopped an
 * operation.
 */
package norterex;

public class AbortedException extends RuntimeException {
    public AbortedException(Throwable cause) {
        super("aborted", cause);
    }
}
