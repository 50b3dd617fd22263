/*
 * Pairs a map of environment variables with a JGit file-system handle. system() captures the
 * process environment and FS.DETECTED, and getHomeDir prefers HOME over the user.home property.
 */
package norterex;

import java.nio.file.Path;
import java.util.Map;

import org.eclipse.jgit.util.FS;

public record GitEnvironment(Map<String, String> variables, FS getOptions)
{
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
}
