/*
 * Wraps a JGit repository handle together with its environment and a RepositoryConfig built once
 * from the handle's config. Static helpers locate and validate a git directory before a repository
 * is opened. Instance methods expose the directories, read objects through short-lived
 * ObjectReaders, and build a fresh GitIndex on each getIndex call. The instance serves as its own
 * RepositoryState, and close releases the JGit handle.
 */
package norterex;

import java.io.*;
import java.nio.file.*;

import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.util.FS;

public final class GitRepository implements Repository, RepositoryState, AutoCloseable
{
	public static final String DOT_GIT = ".git";

	/**
	 * Parses an object's content; readObject closes the stream after read returns or throws.
	 */
	public interface StreamReader<T>
	{
		T read(InputStream stream) throws GitException;
	}

	private final org.eclipse.jgit.lib.Repository handle;
	private final GitEnvironment environment;
	private final RepositoryConfig config;

	public GitRepository(org.eclipse.jgit.lib.Repository handle, GitEnvironment environment)
	{
		this.handle = handle;
		this.environment = environment;
		this.config = new RepositoryConfig(handle.getConfig());
	}

	public static GitRepository open(Path workingTree, Path gitDir, GitEnvironment environment) throws GitException
	{
		try
		{
			// A null gitDir or workingTree is passed on as null, leaving setup() to derive that
			// location.
			return new GitRepository(new FileRepositoryBuilder().setFS(environment.getOptions()).setGitDir(gitDir != null ? gitDir.toFile() : null).setWorkTree(workingTree != null ? workingTree.toFile() : null).setup().build(), environment);
		}
		catch (IOException | IllegalArgumentException e)
		{
			// IllegalArgumentException from the builder is wrapped as well, so callers see only
			// GitException.
			throw new GitException(e);
		}
	}

	public static Path findGitDir(Path workingTree, FS fs)
	{
		// Only the work tree is given, so setup derives the git dir from it; a failure yields null
		// rather than an exception.
		FileRepositoryBuilder builder = new FileRepositoryBuilder().setFS(fs).setWorkTree(workingTree.toFile());
		try
		{
			builder.setup();
		}
		catch (IOException | IllegalArgumentException e)
		{
			return null;
		}
		Path gitDir = builder.getGitDir().toPath();
		// Returns null unless the derived path exists as a directory; isValidWorkingTree relies on
		// this before it looks for HEAD.
		return Files.isDirectory(gitDir) ? gitDir : null;
	}

	public static boolean isValidWorkingTree(Path workingTree, GitEnvironment environment)
	{
		Path gitDir = findGitDir(workingTree, environment.getOptions());
		// A HEAD file is also required, so a .git directory without HEAD is rejected.
		return gitDir != null && Files.isRegularFile(gitDir.resolve("HEAD"));
	}

	public static Path getInfoExcludeFile(Path adminDir, GitEnvironment environment)
	{
		// GIT_COMMON_DIR overrides the commondir file. Otherwise a commondir entry is resolved
		// against adminDir: "../.." under .git/worktrees/x points back at the main .git.
		String commonDir = environment.getenv("GIT_COMMON_DIR");
		Path link = adminDir.resolve("commondir");
		try
		{
			// a linked worktree names the common dir, where info/exclude lives
			Path common = commonDir != null ? Path.of(commonDir) : Files.isRegularFile(link) ? adminDir.resolve(Files.readString(link).trim()) : adminDir;
			return common.resolve("info").resolve("exclude");
		}
		catch (IOException e)
		{
			// If commondir cannot be read, the admin dir's own info/exclude is used.
			return adminDir.resolve("info").resolve("exclude");
		}
	}

	public void checkReadable() throws GitException
	{
		try
		{
			// Listing all refs forces a read of ref storage, so an unreadable repository surfaces
			// here as a GitException.
			this.handle.getRefDatabase().getRefs();
		}
		catch (IOException e)
		{
			throw new GitException(e);
		}
	}

	public <T> T readObject(ObjectHash id, StreamReader<T> reader, boolean required) throws GitException
	{
		// Each call opens its own reader, and both the reader and the stream are closed on every
		// exit path.
		try (ObjectReader objectReader = this.handle.newObjectReader(); final InputStream stream = objectReader.open(id.getObjectId()).openStream())
		{
			return reader.read(stream);
		}
		catch (MissingObjectException e)
		{
			// A missing object is an error only when required; otherwise the caller gets null.
			if (required)
			{
				throw new GitException(e);
			}
			return null;
		}
		catch (IOException e)
		{
			throw new GitException(e);
		}
	}

	@Override
	public RepositoryState getState()
	{
		return this;
	}

	@Override
	public org.eclipse.jgit.lib.Repository getHandle()
	{
		return handle;
	}

	public boolean hasGitDirectory()
	{
		return Files.isDirectory(getAdminDir());
	}

	public Path getAdminDir()
	{
		return this.handle.getDirectory().toPath();
	}

	public Path getCommonDir()
	{
		return this.handle.getCommonDirectory().toPath();
	}

	@Override
	public Path getGitDir()
	{
		return getAdminDir();
	}

	public Path getWorkingTree()
	{
		// Null for a bare repository; GitIndex.read and getDisplayName check for that.
		return this.handle.isBare() ? null : this.handle.getWorkTree().toPath();
	}

	@Override
	public Path getWorkingDir()
	{
		return getWorkingTree();
	}

	@Override
	public GitIndex getIndex()
	{
		try
		{
			// Each call re-reads the index and the HEAD tree; an IOException becomes the unchecked
			// GitOperationException.
			return GitIndex.read(this);
		}
		catch (IOException e)
		{
			throw new GitOperationException(e);
		}
	}

	@Override
	public RepositoryConfig getConfig()
	{
		return config;
	}

	public GitEnvironment getEnvironment()
	{
		return environment;
	}

	public String getDisplayName()
	{
		Path root = getWorkingTree();
		// String.valueOf covers a root without a file name, such as a file-system root, and
		// returns "null" in that case.
		return String.valueOf((root != null ? root : getAdminDir()).getFileName());
	}

	@Override
	public void close()
	{
		this.handle.close();
	}
}
