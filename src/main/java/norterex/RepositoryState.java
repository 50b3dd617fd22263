/*
 * Describes an opened repository's git directory, optional working directory and index, and its
 * JGit handle. Static helpers read the branch reflog and boolean configuration values.
 */
package norterex;

import java.io.IOException;
import java.nio.file.Path;
import java.util.*;

import org.eclipse.jgit.lib.*;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RepositoryState
{
	@NotNull
	Path getGitDir();

	@Nullable
	Path getWorkingDir();

	@Nullable
	GitIndex getIndex();

	@NotNull
	org.eclipse.jgit.lib.Repository getHandle();

	/**
	 * Collects every commit id that a branch's reflog records, both old and new, into an unordered
	 * set. A branch without a reflog gives an empty set, and read failures surface as
	 * GitException.
	 */
	@NotNull
	static Set<CommitId> getBranchHistory(@NotNull final Commit branch, @NotNull final RepositoryState state) throws GitException
	{
		final Set<CommitId> ids = new HashSet<>();
		try
		{
			final ReflogReader reader = state.getHandle().getRefDatabase().getReflogReader(branch.getFullName());
			for (final ReflogEntry entry : reader != null ? reader.getReverseEntries() : Set.<ReflogEntry>of())
			{
				ids.add(new CommitId(entry.getNewId()));
				// An old id equal to ObjectId.zeroId() is not added, while every new id is.
				if (!ObjectId.zeroId().equals(entry.getOldId()))
				{
					ids.add(new CommitId(entry.getOldId()));
				}
			}
		}
		catch (final IOException e)
		{
			throw new GitException(e);
		}
		return ids;
	}

	/**
	 * Reads a boolean config value, returning defaultValue when the key is not set.
	 */
	static boolean getConfigBoolean(@NotNull final GitRepository repository, @NotNull final String section, @NotNull final String name, final boolean defaultValue)
	{
		return repository.getConfig().getBoolean(section, name, defaultValue);
	}
}
