/*
 * Refreshes the index's cached stat data for LFS-tracked files. Under the index lock it visits
 * stage-0 regular-file entries whose worktree file exists and whose attributes say lfs. With
 * reset, it smudges each entry as racily clean so its content is checked again. Otherwise it
 * stores the file's time and size when they differ, or always with force, but only if the file's
 * size and SHA-256 match the pointer in the index blob. It returns the number of entries touched.
 */
package norterex;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.time.Instant;
import java.util.HexFormat;
import java.util.regex.*;

import org.eclipse.jgit.dircache.*;
import org.eclipse.jgit.lib.*;

public final class LfsStateUpdater
{
	private static final Pattern POINTER = Pattern.compile("oid sha256:([0-9a-f]{64})\\s+size (\\d+)");

	private final RepositoryLocation location;

	public LfsStateUpdater(RepositoryLocation location, ActionContext action)
	{
		this.location = location;
	}

	public int update(boolean force, boolean reset)
	{
		Path root = location.getRoot();
		try (GitRepository repository = GitRepository.open(root, null, GitEnvironment.system()))
		{
			LfsAttributes attributes = LfsAttributes.create(root, false, false, repository.getConfig(), repository.getEnvironment());
			DirCache cache = repository.getHandle().lockDirCache();
			int count = 0;
			try
			{
				for (int i = 0; i < cache.getEntryCount(); i++)
				{
					DirCacheEntry entry = cache.getEntry(i);
					Path file = root.resolve(entry.getPathString());
					// Unmerged, executable, symlink and gitlink entries fail the stage or mode
					// test.
					if (entry.getStage() != 0 || !FileMode.REGULAR_FILE.equals(entry.getFileMode()) || !Files.isRegularFile(file) || attributes.getLfsKind(RepoPath.fromString(entry.getPathString())) == null)
					{
						continue;
					}
					if (reset)
					{
						entry.smudgeRacilyClean();
						count++;
						continue;
					}
					Instant modified = Files.getLastModifiedTime(file).toInstant();
					long size = Files.size(file);
					// The index keeps 32-bit lengths, so the size is compared truncated: a
					// 5368709120-byte file compares as 1073741824.
					if ((force || !modified.equals(entry.getLastModifiedInstant()) || entry.getLength() != (int)size) && holdsPointedContent(repository, entry, file))
					{
						entry.setLastModified(modified);
						entry.setLength(size);
						count++;
					}
				}
				if (count > 0)
				{
					// write stages the new index under the lock and commit swaps it in; neither
					// runs when no entry changed.
					cache.write();
					cache.commit();
				}
			}
			finally
			{
				// The lock is released even when reading a file or writing the index throws.
				cache.unlock();
			}
			return count;
		}
		catch (IOException | GitException e)
		{
			throw new GitOperationException(e);
		}
	}

	private static boolean holdsPointedContent(GitRepository repository, DirCacheEntry entry, Path file) throws IOException
	{
		ObjectLoader loader = repository.getHandle().open(entry.getObjectId());
		// Only blobs under 1024 bytes are read as pointer text; larger ones match nothing and
		// count as real content.
		Matcher pointer = POINTER.matcher(loader.getSize() < 1024 ? new String(loader.getCachedBytes(), StandardCharsets.UTF_8) : "");
		if (!pointer.find() || Long.parseLong(pointer.group(2)) != Files.size(file))
		{
			return false;
		}
		try (DigestInputStream stream = new DigestInputStream(Files.newInputStream(file), MessageDigest.getInstance("SHA-256")))
		{
			stream.transferTo(OutputStream.nullOutputStream());
			return pointer.group(1).equals(HexFormat.of().formatHex(stream.getMessageDigest().digest()));
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
