/*
 * A Pair of two untyped objects.
 */
package norterex;

public final class ValuePair extends Pair<Object, Object> {
    public ValuePair(Object first, Object second) {
        super(first, second);
    }
}
