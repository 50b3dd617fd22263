/*
 * Per-entry working-tree state: its kind, which attributes changed, and how a conflict was
 * resolved.
 */
package norterex;

public record WorkingTreeStatus(WorkingTreeKind getKind, boolean modeChanged, boolean sizeChanged, boolean timestampChanged, boolean typeChanged, ConflictResolution conflictResolution)
{
}
