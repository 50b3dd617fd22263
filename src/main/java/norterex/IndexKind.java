package norterex;

public enum IndexKind
{
	UNCHANGED(' '), MODIFIED('M'), ADDED('A'), REMOVED('D'), CONFLICTED('U');

	private final char code;

	IndexKind(char code)
	{
		this.code = code;
	}

	public char getCode()
	{
		return code;
	}
}
