package norterex;

import java.nio.file.*;

public final class LfsConfig
{
	private final Path storageDir;

	public LfsConfig(Path storageDir)
	{
		this.storageDir = storageDir;
	}

	public static LfsConfig of(GitRepository repository)
	{
		String storage = repository.getConfig().getValue("lfs", null, "storage");
		Path commonDir = repository.getCommonDir();
		return new LfsConfig(storage != null ? commonDir.resolve(storage) : commonDir.resolve("lfs"));
	}

	public Path getStorageDir()
	{
		return storageDir;
	}

	public boolean isEnabled()
	{
		return Files.isDirectory(storageDir);
	}
}
