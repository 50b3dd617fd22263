/*
 * Unchecked wrapper that carries an AbortedException and reuses its message.
 */
package norterex;

public class ScanAbortedException extends RuntimeException {
    public ScanAbortedException(AbortedException cause) {
        super(cause.getMessage(), cause);
    }
}
