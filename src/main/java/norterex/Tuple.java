/*
 * A generic pair that adds nothing to Pair but its name.
 */
package norterex;

public final class Tuple<A, B> extends Pair<A, B>
{
	public Tuple(A first, B second)
	{
		super(first, second);
	}
}
