/*
 * Lets a scan poll whether it has been cancelled.
 */
package norterex;

public interface ScanProgress {
    boolean isCancelled();
}
