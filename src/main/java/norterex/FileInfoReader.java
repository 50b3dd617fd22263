/*
 * Reads filesystem metadata for working-tree paths into FileInfo objects and counts every read;
 * closing the reader adds that count to the scan statistics. Each read treats the repository's git
 * directory and vanished files as absent, describes links without following them, and reads the
 * executable bit only when configured to.
 */
package norterex;

import java.io.IOException;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.time.Instant;

public final class FileInfoReader implements AutoCloseable
{
	private final Path gitDir;
	private final PathCache pathCache;
	private final boolean readExecutable;
	private final ScanStatistics statistics;
	private int count;

	public FileInfoReader(Path gitDir, RepositoryConfig config, PathCache pathCache, boolean fastWalk, ScanStatistics statistics)
	{
		this.gitDir = gitDir;
		this.pathCache = pathCache;
		// Executable bits are checked only on a full walk in a repository whose config enables
		// file mode; otherwise every entry reports false.
		this.readExecutable = !fastWalk && config.isFileMode();
		this.statistics = statistics;
	}

	public FileInfo read(Path file, RepoPath path) throws IOException
	{
		// Counted before anything can fail, so absent entries and reads that throw are included in
		// the total.
		count++;
		BasicFileAttributes attributes;
		try
		{
			// The git directory itself is reported as absent; NOFOLLOW_LINKS makes a symlink
			// describe itself rather than its target, so isSymbolicLink can be true.
			attributes = file.equals(gitDir) ? null : Files.readAttributes(file, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
		}
		catch (NoSuchFileException e)
		{
			// A file deleted between listing and reading becomes an absent entry instead of an
			// error; other IOExceptions still propagate.
			attributes = null;
		}
		if (attributes == null)
		{
			// Absent entries keep the raw path rather than the cached one, with null type and zero
			// size and time.
			return new FileInfo(null, path, null, 0L, 0L, false);
		}
		// Anything that is neither a link nor a directory, such as a device or pipe, counts as
		// FILE.
		FileType type = attributes.isSymbolicLink() ? FileType.SYMLINK : attributes.isDirectory() ? FileType.DIR : FileType.FILE;
		Instant modified = attributes.lastModifiedTime().toInstant();
		boolean executable = readExecutable && type == FileType.FILE && Files.isExecutable(file);
		// Nanoseconds since the epoch: 1.5 s after it gives 1 * 1000000000 + 500000000 =
		// 1500000000; a long holds about 292 years either side.
		return new FileInfo(file, pathCache.get(path), type, attributes.size(), modified.getEpochSecond() * 1000000000L + modified.getNano(), executable);
	}

	@Override
	public void close()
	{
		// Resetting the count keeps a repeated close from adding the same reads twice.
		statistics.addFiles(count);
		this.count = 0;
	}
}
