/*
 * Walks depth first, with a visitor that lists each directory, picks which subdirectories to enter
 * and is told when each directory is left; names can first be converted to composed Unicode.
 */
package norterex;

import java.io.IOException;
import java.nio.file.*;
import java.text.Normalizer;
import java.util.*;

public final class DirectoryWalker
{
	private final boolean composeFileNames;

	public DirectoryWalker(Boolean composeFileNames)
	{
		this.composeFileNames = Boolean.TRUE.equals(composeFileNames);
	}

	public static boolean isRetryable(Path workspaceRoot, IOException e)
	{
		// Retryable only for a missing path or a non-empty directory, and only while the workspace
		// root is still a directory.
		return (e instanceof NoSuchFileException || e instanceof DirectoryNotEmptyException) && Files.isDirectory(workspaceRoot);
	}

	public void walk(Path root, ScanVisitor visitor) throws IOException, GitException
	{
		walk(RepoPath.ROOT, visitor);
	}

	private void walk(RepoPath dir, ScanVisitor visitor) throws IOException, GitException
	{
		List<Path> files;
		try
		{
			files = visitor.list(dir);
		}
		catch (AccessDeniedException e)
		{
			// An unreadable directory is reported and is neither entered nor left.
			visitor.unreadable(dir);
			return;
		}
		List<Tuple<String, Path>> children = new ArrayList<>();
		for (Path file : files)
		{
			String name = file.getFileName().toString();
			// NFC turns a decomposed name, such as e followed by a combining accent, into a single
			// é.
			children.add(new Tuple<>(composeFileNames ? Normalizer.normalize(name, Normalizer.Form.NFC) : name, file));
		}
		for (RepoPath subdir : visitor.enter(dir, children))
		{
			walk(subdir, visitor);
		}
		visitor.leave();
	}
}
