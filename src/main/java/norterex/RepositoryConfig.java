/*
 * Repository config with a core.filemode query that defaults to true.
 */
package norterex;

import org.eclipse.jgit.lib.StoredConfig;

public final class RepositoryConfig extends ConfigFile
{
	public RepositoryConfig(StoredConfig config)
	{
		super(config);
	}

	public boolean isFileMode()
	{
		return getBoolean("core", "filemode", true);
	}
}
