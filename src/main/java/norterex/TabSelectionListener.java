/*
 * TabBar calls this after a tab becomes selected, passing the bar itself.
 */
package norterex;

public interface TabSelectionListener
{
	void tabSelected (TabBar bar);
}
