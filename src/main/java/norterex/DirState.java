package norterex;

public enum DirState
{
	TRACKED("tracked"), UNTRACKED("untracked"), IGNORED("ignored"), MISSING("missing"), SKIPPED("skipped");

	private final String label;

	DirState(String label)
	{
		this.label = label;
	}

	public String getLabel()
	{
		return label;
	}
}
