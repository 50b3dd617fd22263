/*
 * Callback told, for each repository path, whether the compared contents were equal.
 */
package norterex;

public interface CompareListener
{
	void contentCompared(RepoPath path, boolean equal);
}
