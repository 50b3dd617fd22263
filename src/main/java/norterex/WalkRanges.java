/*
 * Decides whether a repository path belongs to a walk, with a flag for exact matching.
 */
package norterex;

public interface WalkRanges {
    boolean includes(RepoPath path, boolean exact);
}
