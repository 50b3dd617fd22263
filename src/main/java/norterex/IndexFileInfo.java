/*
 * Flat record of one path's index and HEAD state, flags, size and time.
 */
package norterex;

public record IndexFileInfo(IndexKind getKind, ObjectHash indexHash, ObjectHash headHash, ObjectType type, MergeStage stage, boolean assumeValid, boolean skipWorktree, long size, long modificationTime)
{
}
