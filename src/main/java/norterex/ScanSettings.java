package norterex;

public final class ScanSettings
{
	private final boolean racyCheck;
	private final boolean compareContent;
	private final boolean hashAlways;

	public ScanSettings(boolean racyCheck, boolean compareContent, boolean hashAlways)
	{
		this.racyCheck = racyCheck;
		this.compareContent = compareContent;
		this.hashAlways = hashAlways;
	}

	public boolean getIndexMode()
	{
		return racyCheck;
	}

	public boolean getCompareMode()
	{
		return compareContent;
	}

	public boolean getHashMode()
	{
		return hashAlways;
	}
}
