package norterex;

public final class LfsState
{
	public static final LfsState NONE = new LfsState(null, null);

	private final LfsKind kind;
	private final LfsLock lock;

	public LfsState(LfsKind kind, LfsLock lock)
	{
		this.kind = kind;
		this.lock = lock;
	}

	public LfsKind getKind()
	{
		return kind;
	}

	public LfsLock getLock()
	{
		return lock;
	}
}
