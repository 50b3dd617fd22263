/*
 * Checked wrapper around a GitOperationException that reuses its message.
 */
package norterex;

public class ScanFailedException extends Exception {
    public ScanFailedException(GitOperationException cause) {
        super(cause.getMessage(), cause);
    }
}
