/*
 * Pins model access to one thread: the first caller, or any caller after the owner dies, becomes
 * owner, and other threads fail the check.
 */
package norterex;

public final class ModelThread {
    private static Thread owner;

    public static synchronized void checkAccess() {
        if (owner == null || !owner.isAlive()) {
            owner = Thread.currentThread();
        }
        Checks.checkState(owner == Thread.currentThread(), "model accessed outside of its thread");
    }
}
