package norterex;

public final class CompareResult
{
	private final boolean contentModified;
	private final boolean modeChanged;
	private final boolean sizeChanged;
	private final boolean timestampChanged;
	private final boolean typeChanged;
	private final boolean unreadable;
	private final ConflictResolution resolution;

	public CompareResult(boolean contentModified, boolean modeChanged, boolean sizeChanged, boolean timestampChanged, boolean typeChanged, boolean unreadable, ConflictResolution resolution)
	{
		this.contentModified = contentModified;
		this.modeChanged = modeChanged;
		this.sizeChanged = sizeChanged;
		this.timestampChanged = timestampChanged;
		this.typeChanged = typeChanged;
		this.unreadable = unreadable;
		this.resolution = resolution;
	}

	public boolean isContentModified()
	{
		return contentModified;
	}

	public boolean isModeChanged()
	{
		return modeChanged;
	}

	public boolean isSizeChanged()
	{
		return sizeChanged;
	}

	public boolean isTimestampChanged()
	{
		return timestampChanged;
	}

	public boolean isTypeChanged()
	{
		return typeChanged;
	}

	public boolean isUnreadable()
	{
		return unreadable;
	}

	public ConflictResolution getResolution()
	{
		return resolution;
	}
}
