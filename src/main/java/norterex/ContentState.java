/*
 * Content status of an entry. of folds working-tree kinds into it, treating skip-worktree and
 * assume-valid as unchanged, unreadable as missing, and every kind not named as modified.
 */
package norterex;

public enum ContentState {
    NONE, UNCHANGED, MODIFIED, ADDED, REMOVED, MISSING, UNVERSIONED, IGNORED;

    public static ContentState of(WorkingTreeKind kind) {
        return switch (kind) {
            case UNCHANGED, ASSUME_VALID_UNCHANGED, SKIP_WORKTREE -> UNCHANGED;
            case ADDED, INTENT_TO_ADD -> ADDED;
            case REMOVED -> REMOVED;
            case MISSING, UNREADABLE -> MISSING;
            case UNVERSIONED -> UNVERSIONED;
            case IGNORED -> IGNORED;
            default -> MODIFIED;
        };
    }
}
