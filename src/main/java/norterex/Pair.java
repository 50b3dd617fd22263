/*
 * A pair of two values in final fields with value equality: both parts are compared with
 * Objects.equals, nulls included, and it prints as "(first, second)".
 */
package norterex;

import java.util.Objects;

public class Pair<A, B>
{
    public final A first;
    public final B second;

    public Pair(A first, B second)
    {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof Pair<?, ?> other && Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(first, second);
    }

    @Override
    public String toString()
    {
        return "(" + first + ", " + second + ")";
    }
}
