/*
 * Wraps a JGit stored config: get and set calls work on the in-memory copy, and reload and save
 * move it between memory and disk. reload throws the unchecked GitOperationException, while save
 * declares the checked GitException.
 */
package norterex;

import java.io.IOException;
import java.util.Set;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.StoredConfig;

public class ConfigFile implements ConfigReader
{
	protected final StoredConfig config;

	public ConfigFile(StoredConfig config)
	{
		this.config = config;
	}

	public void reload()
	{
		try
		{
			this.config.load();
		}
		catch (IOException | ConfigInvalidException e)
		{
			throw new GitOperationException(e);
		}
	}

	public void save() throws GitException
	{
		try
		{
			this.config.save();
		}
		catch (IOException e)
		{
			throw new GitException(e);
		}
	}

	/**
	 * A null subsection means the section's own keys; an unset key returns null.
	 */
	@Override
	public String getValue(String section, String subsection, String name)
	{
		return this.config.getString(section, subsection, name);
	}

	public boolean getBoolean(String section, String name, boolean defaultValue)
	{
		return this.config.getBoolean(section, name, defaultValue);
	}

	/**
	 * Changes stay in memory until save is called.
	 */
	public void setValue(String section, String subsection, String name, String value)
	{
		this.config.setString(section, subsection, name, value);
	}

	public void unsetValue(String section, String subsection, String name)
	{
		this.config.unset(section, subsection, name);
	}

	public Set<String> getSubsections(String section)
	{
		return this.config.getSubsections(section);
	}

	/**
	 * Removes the whole section or subsection together with every key in it.
	 */
	public void removeSection(String section, String subsection)
	{
		this.config.unsetSection(section, subsection);
	}
}
