/*
 * Pairs a repository path with its directory state.
 */
package norterex;

public record DirStatus(RepoPath getPath, DirState getState)
{
}
