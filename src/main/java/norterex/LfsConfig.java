/*
 * Locates the LFS storage directory: lfs.storage resolved against the common git directory, or
 * else its lfs subdirectory. LFS counts as enabled when that directory exists.
 */
package norterex;

import java.nio.file.*;

public record LfsConfig(Path getStorageDir)
{
	public static LfsConfig of(GitRepository repository)
	{
		String storage = repository.getConfig().getValue("lfs", null, "storage");
		return new LfsConfig(repository.getCommonDir().resolve(storage != null ? storage : "lfs"));
	}

	public boolean isEnabled()
	{
		return Files.isDirectory(getStorageDir);
	}
}
