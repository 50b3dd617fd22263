package norterex;

public enum SubmoduleKind
{
	UNCHANGED(' '), MODIFIED('M'), CONTENT_MODIFIED('m'), MISSING('!'), ASSUME_VALID('v'), ASSUME_VALID_MODIFIED('V'), SKIP_WORKTREE('S'), UNVERSIONED('?'), NESTED_ROOT('N');

	private final char code;

	SubmoduleKind(char code)
	{
		this.code = code;
	}

	public char getCode()
	{
		return code;
	}

	public static boolean isRegistered(SubmoduleKind kind)
	{
		return kind != null && kind != UNVERSIONED && kind != NESTED_ROOT;
	}
}
