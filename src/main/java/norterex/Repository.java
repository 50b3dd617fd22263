/*
 * Git repository access built on the JGit handle from getState. It resolves refs to commit ids and
 * reads the current branch, wrapping IOException as GitException.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Repository
{
	@NotNull
	RepositoryConfig getConfig();

	@NotNull
	RepositoryState getState();

	@Nullable
	default CommitId findCommitId(@NotNull final Ref ref) throws GitException
	{
		try
		{
			// The ^{commit} suffix peels a tag to the commit it names.
			final ObjectId id = getState().getHandle().resolve(ref.id() + "^{commit}");
			return id != null ? new CommitId(id) : null;
		}
		catch (final IOException e)
		{
			throw new GitException(e);
		}
	}

	@NotNull
	default CommitId getCommitId(@NotNull final Ref ref) throws GitException
	{
		final CommitId id = findCommitId(ref);
		if (id == null)
		{
			throw new GitException("'" + ref.id() + "' does not exist.");
		}
		return id;
	}

	@Nullable
	default Commit getCurrentBranch() throws GitException
	{
		try
		{
			final String head = getState().getHandle().getFullBranch();
			// A detached HEAD yields a bare id rather than a name under refs/heads/, so null is
			// returned; refs/heads/main gives branch main.
			return head != null && head.startsWith(Constants.R_HEADS) ? Commit.forBranch(head.substring(Constants.R_HEADS.length())) : null;
		}
		catch (final IOException e)
		{
			throw new GitException(e);
		}
	}
}
