package norterex;

import java.nio.file.Path;
import java.util.Map;

import org.eclipse.jgit.util.FS;

public final class GitEnvironment
{
	private final Map<String, String> variables;
	private final FS fs;

	public GitEnvironment(Map<String, String> variables, FS fs)
	{
		this.variables = Map.copyOf(variables);
		this.fs = fs;
	}

	public static GitEnvironment system()
	{
		return new GitEnvironment(System.getenv(), FS.DETECTED);
	}

	public String getenv(String name)
	{
		return variables.get(name);
	}

	public Path getHomeDir()
	{
		String home = getenv("HOME");
		return Path.of(home != null ? home : System.getProperty("user.home"));
	}

	public FS getOptions()
	{
		return fs;
	}
}
