/*
 * Holds what a scan learned about one working-tree entry: filesystem path, repository path, kind,
 * size, modification time in nanoseconds and executable bit; a null file marks an entry that does
 * not exist.
 */
package norterex;

import java.nio.file.Path;

public class FileInfo
{
	/**
	 * path, type and unreadable are public and mutable, unlike the final fields; unreadable starts
	 * false because the constructor never sets it.
	 */
	public RepoPath path;
	public FileType type;
	public boolean unreadable;
	private final Path file;
	private final long size;
	private final long modifiedNanos;
	private final boolean executable;

	public FileInfo(Path file, RepoPath path, FileType type, long size, long modifiedNanos, boolean executable)
	{
		this.file = file;
		this.path = path;
		this.type = type;
		this.size = size;
		this.modifiedNanos = modifiedNanos;
		this.executable = executable;
	}

	public boolean exists()
	{
		return file != null;
	}

	public Path getFile()
	{
		return file;
	}

	public FileType getType()
	{
		return type;
	}

	public long getSize()
	{
		return size;
	}

	public long getModifiedNanos()
	{
		return modifiedNanos;
	}

	public boolean isExecutable()
	{
		return executable;
	}
}
