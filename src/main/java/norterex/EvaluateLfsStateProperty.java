/*
 * Declares a boolean property keyed "status.evaluateLfsState", handing true to the base
 * constructor.
 */
package norterex;

public final class EvaluateLfsStateProperty extends BooleanProperty
{
	public EvaluateLfsStateProperty()
	{
		super("status.evaluateLfsState", true);
	}
}
