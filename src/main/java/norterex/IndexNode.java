/*
 * Anything in the index tree that has a repository path.
 */
package norterex;

public interface IndexNode
{
	RepoPath getPath();
}
