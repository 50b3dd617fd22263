/*
 * Finds a user-level Git file: core.<key> if set, with ~/ meaning home and other paths resolved
 * against baseDir; otherwise git/<defaultName> under XDG_CONFIG_HOME, or under ~/.config when that
 * is unset or empty. Returns null unless a regular file exists there.
 */
package norterex;

import java.nio.file.*;

public final class ConfigFiles
{
	public static Path findFile(String key, String defaultName, Path baseDir, RepositoryConfig config, GitEnvironment environment)
	{
		String value = config.getValue("core", null, key);
		Path file;
		if (value != null)
		{
			file = value.startsWith("~/") ? environment.getHomeDir().resolve(value.substring(2)) : baseDir.resolve(value);
		}
		else
		{
			String xdg = environment.getenv("XDG_CONFIG_HOME");
			file = (xdg != null && !xdg.isEmpty() ? Path.of(xdg) : environment.getHomeDir().resolve(".config")).resolve("git").resolve(defaultName);
		}
		return Files.isRegularFile(file) ? file : null;
	}
}
