/*
 * Flags describing how two versions of a file differ, together with a conflict resolution.
 */
package norterex;

public record CompareResult(boolean isContentModified, boolean isModeChanged, boolean isSizeChanged, boolean isTimestampChanged, boolean isTypeChanged, boolean isUnreadable, ConflictResolution getResolution)
{
}
