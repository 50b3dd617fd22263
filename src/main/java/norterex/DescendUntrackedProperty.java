/*
 * Boolean setting status.descendUntracked, which defaults to false.
 */
package norterex;

public final class DescendUntrackedProperty extends BooleanProperty
{
	public DescendUntrackedProperty()
	{
		super("status.descendUntracked", false);
	}
}
