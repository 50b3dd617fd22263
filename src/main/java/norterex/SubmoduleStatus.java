/*
 * Carries one submodule's status: its index and tree paths, index info, kind and detail text.
 */
package norterex;

public record SubmoduleStatus(RepoPath getIndexPath, RepoPath getPath, IndexFileInfo getIndexInfo, SubmoduleKind getKind, String getDetails)
{
}
