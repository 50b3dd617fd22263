package norterex;

public final class SubmoduleInfo
{
	private final SubmoduleKind kind;
	private final IndexKind indexKind;
	private final String details;

	public SubmoduleInfo(SubmoduleKind kind, IndexKind indexKind, String details)
	{
		this.kind = kind;
		this.indexKind = indexKind;
		this.details = details;
	}

	public SubmoduleKind getKind()
	{
		return kind;
	}

	public IndexKind getIndexKind()
	{
		return indexKind;
	}

	public String getDetails()
	{
		return details;
	}
}
