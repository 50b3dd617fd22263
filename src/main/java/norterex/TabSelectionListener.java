package norterex;

/**
 * Called when the user selects another tab.
 */
public interface TabSelectionListener
{
	void tabSelected (TabBar bar);
}
