/*
 * Runs fetch, checkout, reset and branch moves on one GitRepository through JGit. Each step is
 * reported to an Output, and JGit errors become GitException. A Git wrapper on the shared handle
 * is opened and closed per command. resetTo combines the others: it detaches at the target, forces
 * the branch there and checks the branch out again. The context also carries a PathCache and
 * ScanSettings.
 */
package norterex;

import java.io.IOException;
import java.util.*;

import org.eclipse.jgit.api.*;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.*;
import org.eclipse.jgit.transport.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RepositoryContext
{
	private final GitRepository repository;
	private final PathCache pathCache = new PathCache();
	private final ScanSettings scanSettings;

	public RepositoryContext(@NotNull final GitRepository repository, @NotNull final ScanSettings scanSettings)
	{
		this.repository = repository;
		this.scanSettings = scanSettings;
	}

	public RepositoryContext(@NotNull final GitRepository repository)
	{
		this(repository, new ScanSettings(true, true, false));
	}

	@NotNull
	public GitRepository getRepository()
	{
		return this.repository;
	}

	@NotNull
	public GitIndex getIndex() throws IOException
	{
		return GitIndex.read(this.repository);
	}

	@NotNull
	public PathCache getPathCache()
	{
		return this.pathCache;
	}

	@NotNull
	public ScanSettings getScanSettings()
	{
		return this.scanSettings;
	}

	public boolean isPrecomposeUnicodeRelevant()
	{
		// True when the os.name property contains mac in any case; a missing property counts as
		// empty.
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("mac");
	}

	public void fetch(@NotNull final Remote remote, @NotNull final List<RefSpec> refSpecs, final boolean prune, final boolean tags, @NotNull final Output output, @NotNull final ProgressMonitor monitor) throws GitException
	{
		final List<org.eclipse.jgit.transport.RefSpec> specs = new ArrayList<>();
		for (final RefSpec spec : refSpecs)
		{
			// Each spec reaches JGit through its text form, such as +a:b.
			specs.add(new org.eclipse.jgit.transport.RefSpec(spec.format()));
		}
		try (final Git git = new Git(this.repository.getHandle()))
		{
			// prune removes tracking refs deleted on the remote. tags fetches all tags; otherwise
			// only tags pointing into fetched history are followed.
			final FetchResult result = git.fetch().setRemote(remote.getName()).setRefSpecs(specs).setRemoveDeletedRefs(prune)
				.setTagOpt(tags ? TagOpt.FETCH_TAGS : TagOpt.AUTO_FOLLOW).setProgressMonitor(jgitMonitor(monitor)).call();
			for (final TrackingRefUpdate update : result.getTrackingRefUpdates())
			{
				// One output line per updated tracking ref, with its update result.
				output.info(update.getLocalName() + ": " + update.getResult());
			}
		}
		catch (final GitAPIException e)
		{
			throw new GitException(e);
		}
	}

	public void checkout(@NotNull final Ref ref, @Nullable final String newBranch, final boolean track, final boolean warnOnFailure, @NotNull final LocalState localState, @NotNull final Output output, @NotNull final ProgressMonitor monitor) throws GitException
	{
		try (final Git git = new Git(this.repository.getHandle()))
		{
			// DISCARD forces the checkout over local changes; any other state keeps JGit's
			// conflict checks.
			final CheckoutCommand checkout = git.checkout().setForced(localState == LocalState.DISCARD).setProgressMonitor(jgitMonitor(monitor));
			if (newBranch != null)
			{
				// With newBranch set, the ref is only the start point of a new branch, which
				// tracks it when track is true.
				checkout.setCreateBranch(true).setName(newBranch).setStartPoint(ref.id())
					.setUpstreamMode(track ? CreateBranchCommand.SetupUpstreamMode.TRACK : CreateBranchCommand.SetupUpstreamMode.NOTRACK);
			}
			else
			{
				checkout.setName(ref.id());
			}
			checkout.call();
			output.info("Checked out '" + (newBranch != null ? newBranch : ref.id()) + "'.");
		}
		catch (final GitAPIException e)
		{
			// With warnOnFailure set, the failure is only written to output and the method returns
			// normally.
			if (!warnOnFailure)
			{
				throw new GitException(e);
			}
			output.warn("Checkout of '" + ref.id() + "' failed: " + e.getMessage());
		}
	}

	public void resetTo(@NotNull final Ref ref, @NotNull final Output output) throws GitException
	{
		// The branch must be read before the detaching checkout, which would make getCurrentBranch
		// return null.
		final Commit branch = this.repository.getCurrentBranch();
		final CommitId id = this.repository.getCommitId(ref);
		// Checking out the target commit first means the branch is not checked out while its ref
		// is forced.
		checkout(new CommitRef(id), null, false, false, LocalState.DEFAULT, output, ProgressMonitor.NULL);
		// With a detached HEAD there is no branch to move, so HEAD simply stays at the target
		// commit.
		if (branch != null)
		{
			moveBranch(branch, id, "reset: moving to " + ref.id(), output);
			checkout(branch, null, false, false, LocalState.DEFAULT, output, ProgressMonitor.NULL);
		}
	}

	public void moveBranch(@NotNull final Commit branch, @NotNull final CommitId id, @Nullable final String reflogMessage, @NotNull final Output output) throws GitException
	{
		try
		{
			final RefUpdate update = this.repository.getHandle().updateRef(branch.getFullName());
			update.setNewObjectId(id.getObjectId());
			// Forced so the branch can move backwards or sideways, not just fast-forward.
			update.setForceUpdate(true);
			update.setRefLogMessage(reflogMessage != null ? reflogMessage : "branch: moved to " + id.toHexString(), false);
			final RefUpdate.Result result = update.update();
			// Only these results count as success; any other, such as a lock failure, throws.
			if (result != RefUpdate.Result.NEW && result != RefUpdate.Result.FORCED && result != RefUpdate.Result.FAST_FORWARD && result != RefUpdate.Result.NO_CHANGE)
			{
				throw new GitException("Moving branch '" + branch.getName() + "' failed: " + result);
			}
			output.info("Moved branch '" + branch.getName() + "' to " + id.toHexString() + ".");
		}
		catch (final IOException e)
		{
			throw new GitException(e);
		}
	}

	static org.eclipse.jgit.lib.ProgressMonitor jgitMonitor(@NotNull final ProgressMonitor monitor)
	{
		// Only the task title and cancellation reach the monitor; work counts and task ends fall
		// to EmptyProgressMonitor's empty methods.
		return new EmptyProgressMonitor()
		{
			@Override
			public void beginTask(final String title, final int totalWork)
			{
				monitor.beginTask(title);
			}

			@Override
			public boolean isCancelled()
			{
				return monitor.isCancelled();
			}
		};
	}
}
