/*
 * Returns wall-clock time in milliseconds since the Unix epoch.
 */
package norterex;

public final class TimeSource {
    public static long now() {
        return System.currentTimeMillis();
    }
}
