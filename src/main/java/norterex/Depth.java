/*
 * An immutable tree-depth counter that starts at ROOT (zero), grows one level at a time through
 * next, and is compared by its value.
 */
package norterex;

public class Depth {
    public final static Depth ROOT = new Depth(0);

    private final int value;

    public static Depth next(Depth parent) {
        return new Depth(parent.value + 1);
    }

    public static Depth max(Depth a, Depth b) {
        // When the depths are equal, a is returned, so the first instance is kept.
        return a.value >= b.value ? a : b;
    }

    private Depth(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public boolean isDeeperThan(Depth other) {
        return value > other.value;
    }

    public boolean isAtMost(Depth other) {
        return value <= other.value;
    }
}
