package norterex;

public final class WorkingTreeStatus
{
	private final WorkingTreeKind kind;
	public final boolean modeChanged;
	public final boolean sizeChanged;
	public final boolean timestampChanged;
	public final boolean typeChanged;
	public final ConflictResolution conflictResolution;

	public WorkingTreeStatus(WorkingTreeKind kind, boolean modeChanged, boolean sizeChanged, boolean timestampChanged, boolean typeChanged, ConflictResolution conflictResolution)
	{
		this.kind = kind;
		this.modeChanged = modeChanged;
		this.sizeChanged = sizeChanged;
		this.timestampChanged = timestampChanged;
		this.typeChanged = typeChanged;
		this.conflictResolution = conflictResolution;
	}

	public WorkingTreeKind getKind()
	{
		return kind;
	}
}
