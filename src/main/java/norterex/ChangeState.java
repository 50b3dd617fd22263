/*
 * Two-level change flag where CHANGED outranks NONE; max keeps the higher of the two and returns a
 * on a tie.
 */
package norterex;

public enum ChangeState {
    NONE, CHANGED;

    public static ChangeState max(ChangeState a, ChangeState b) {
        return a.compareTo(b) >= 0 ? a : b;
    }
}
