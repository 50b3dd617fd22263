package norterex;

/**
 * Index entry flags; an EntryState can hold any combination of them.
 */
public enum EntryFlag
{
	ASSUME_VALID, SKIP_WORKTREE, INTENT_TO_ADD, UNINITIALIZED, REMOVED
}
