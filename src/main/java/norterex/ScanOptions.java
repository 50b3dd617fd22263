package norterex;

public final class ScanOptions implements CaseSensitivity
{
	private final boolean ignoreCase;
	private final boolean lfsEnabled;
	private final boolean evaluateLfsRequested;
	private final boolean evaluateLfs;

	public ScanOptions(boolean ignoreCase, boolean lfsEnabled, boolean evaluateLfsRequested, boolean evaluateLfs)
	{
		this.ignoreCase = ignoreCase;
		this.lfsEnabled = lfsEnabled;
		this.evaluateLfsRequested = evaluateLfsRequested;
		this.evaluateLfs = evaluateLfs;
	}

	public ScanOptions(ScanOptions source)
	{
		this(source.ignoreCase, source.lfsEnabled, source.evaluateLfsRequested, source.evaluateLfs);
	}

	@Override
	public boolean isIgnoreCase()
	{
		return ignoreCase;
	}

	public boolean isLfsEnabled()
	{
		return lfsEnabled;
	}

	public boolean isEvaluateLfsRequested()
	{
		return evaluateLfsRequested;
	}

	public boolean isEvaluateLfs()
	{
		return evaluateLfs;
	}
}
