package norterex;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

/**
 * The launch information of a build: its number, its date and an optional override.
 */
public final class LaunchInfo
{
	/**
	 * buildDate and override may be null. The getters return them as stored, so callers must check
	 * for null.
	 */
	public LaunchInfo (int buildNumber, @Nullable Date buildDate, @Nullable String override)
	{
		this.buildNumber = buildNumber;
		this.buildDate = buildDate;
		this.override = override;
	}

	public int getBuildNumber ()
	{
		return buildNumber;
	}

	@Nullable
	public Date getBuildDate ()
	{
		return buildDate;
	}

	@Nullable
	public String getOverride ()
	{
		return override;
	}

	private final int buildNumber;
	private final Date buildDate;
	private final String override;
}
