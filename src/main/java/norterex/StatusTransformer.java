/*
 * Reads file info through the given reader. When hasTarget is set and the file equals targetPath,
 * it also passes the result to target. The public fields must be set before read is called for the
 * callback to happen.
 */
package norterex;

import java.io.IOException;
import java.nio.file.Path;

public final class StatusTransformer
{
	private final FileInfoReader reader;
	public Path targetPath;
	public boolean cleared;
	public boolean hasTarget;
	public CallbackTarget target;

	public StatusTransformer(LfsAttributes lfsAttributes, FileInfoReader reader)
	{
		this.reader = reader;
	}

	public FileInfo read(Path file, RepoPath path) throws IOException
	{
		FileInfo info = reader.read(file, path);
		if (hasTarget && file.equals(targetPath))
		{
			target.onFileInfo(file, info);
		}
		return info;
	}
}
