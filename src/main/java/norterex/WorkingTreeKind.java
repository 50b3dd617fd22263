package norterex;

public enum WorkingTreeKind
{
	UNCHANGED(' '), MODIFIED('M'), CONTENT_MODIFIED('C'), ADDED('A'), REMOVED('D'), MISSING('!'), UNVERSIONED('?'), IGNORED('I'), INTENT_TO_ADD('N'), ASSUME_VALID('V'), ASSUME_VALID_UNCHANGED('v'), SKIP_WORKTREE('S'), UNREADABLE('X');

	private final char code;

	WorkingTreeKind(char code)
	{
		this.code = code;
	}

	public char getCode()
	{
		return code;
	}
}
