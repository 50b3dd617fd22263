/*
 * Facade over one Git working tree that serves every operation group itself: the commitOps,
 * branchOps, localBranches, localOps and remoteOps accessors all return this. Commands go either
 * through a RepositoryContext or straight to JGit's Git on the same repository handle. run turns
 * any failure other than ScmException into one. push differs from the rest: rejected ref updates
 * come back in its Result rather than as exceptions.
 */
package norterex;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.MergeCommand.FastForwardMode;
import org.eclipse.jgit.api.MergeResult;
import org.eclipse.jgit.api.ResetCommand.ResetType;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.transport.RemoteRefUpdate.Status;
import org.jetbrains.annotations.Nullable;

public final class Repo {
  /**
   * Push statuses not treated as failures; push collects every other status.
   */
  private static final Set<Status> ACCEPTED = Set.of(Status.OK, Status.UP_TO_DATE, Status.NON_EXISTING);

  private final RepositoryContext context;
  private final Git git;

  public Repo(File directory) throws GitException {
    context = new RepositoryContext(GitRepository.open(directory.toPath(), null, GitEnvironment.system()));
    git = new Git(context.getRepository().getHandle());
  }

  public Path directory() {
    return git.getRepository().getWorkTree().toPath();
  }

  public Repo commitOps() {
    return this;
  }

  public Repo branchOps() {
    return this;
  }

  public Repo localBranches() {
    return this;
  }

  public Repo localOps() {
    return this;
  }

  public Repo remoteOps() {
    return this;
  }

  public BranchRefs branchRefs() {
    // Builds a fresh Snapshot on each call, so the result reflects the refs at that moment.
    Snapshot snapshot = new Snapshot(git.getRepository());
    return BranchRefs.of(CheckerFactory.create(snapshot).headRef(), Set.of(), snapshot);
  }

  public Cfg config() {
    return new Cfg(git.getRepository().getConfig());
  }

  @Nullable
  public RemoteRef upstreamOf(Commit branch) {
    TrackingInfo tracking = RemotesInfo.of(context.getRepository()).getTracking(branch);
    Commit tracked = tracking != null ? tracking.getTrackedBranch() : null;
    // The merge ref is rebuilt from the tracked branch's short name under Commit.HEADS, and
    // Check.notNull asserts the tracked branch has a remote.
    return tracked == null ? null : new RemoteRef(Check.notNull(tracked.getRemote()), branch, Commit.HEADS + tracked.getShortName());
  }

  public Set<String> changes() throws ScmException {
    Set<String> changes = new HashSet<>();
    // Collects the paths JGit status reports as uncommitted changes.
    run(() -> changes.addAll(git.status().call().getUncommittedChanges()));
    return changes;
  }

  public void checkClean(Set<String> allowed) throws ScmException {
    Set<String> changes = changes();
    // Allowed paths may differ from HEAD without failing the check; the message lists the
    // remaining paths.
    changes.removeAll(allowed);
    if (!changes.isEmpty()) {
      throw new ScmException("The working tree has uncommitted changes: " + String.join(", ", changes));
    }
  }

  public void setRef(Commit branch, Ref target, String message, Stage stage) throws ScmException {
    GitRepository repository = context.getRepository();
    run(() -> {
      // The checked-out branch is moved through resetTo so the working tree follows. Any other
      // branch only has its ref forced to the target commit.
      if (branch.equals(repository.getCurrentBranch())) {
        context.resetTo(target, stage);
      }
      else {
        context.moveBranch(branch, repository.getCommitId(target), message, stage);
      }
    });
  }

  public void checkout(Commit branch, @Nullable String startPoint, boolean create, boolean force, boolean orphan, Stage stage,
                       ActionSession session) throws ScmException {
    // force maps to discarding local changes; otherwise the default local state applies.
    run(() -> context.checkout(branch, null, false, false, force ? LocalState.DISCARD : LocalState.DEFAULT, stage, session));
  }

  public void merge(Commit into, Commit from, boolean noFastForward, Stage stage, ActionSession session) throws ScmException {
    // The tree must be clean before switching, so the hard reset on a failed merge cannot discard
    // uncommitted work.
    checkClean(Set.of());
    checkout(into, null, false, false, false, stage, session);
    run(() -> {
      MergeResult result = git.merge().include(git.getRepository().exactRef(from.getFullName()))
        .setFastForward(noFastForward ? FastForwardMode.NO_FF : FastForwardMode.FF).call();
      if (!result.getMergeStatus().isSuccessful()) {
        // A failed merge resets the tree hard to HEAD before the failure is reported.
        git.reset().setMode(ResetType.HARD).call();
        throw new ConflictException("Merging '" + from.getName() + "' into '" + into.getName() + "' failed: " + result.getMergeStatus());
      }
    });
  }

  public void delete(Commit branch, Stage stage) throws ConflictException {
    stage.info("Deleting '" + branch.getName() + "'");
    try {
      // Any JGit failure becomes a ConflictException carrying its message.
      git.branchDelete().setBranchNames(branch.getFullName()).call();
    }
    catch (GitAPIException e) {
      throw new ConflictException("Can't delete '" + branch.getName() + "': " + e.getMessage());
    }
  }

  public void fetch(RemoteRef remote, @Nullable List<RefSpec> specs, boolean prune, boolean tags, boolean dryRun, int depth,
                    Stage stage, ActionSession session) throws ScmException {
    // A null spec list becomes empty before it reaches RepositoryContext.fetch.
    run(() -> context.fetch(remote.remote(), specs != null ? specs : List.of(), prune, tags, stage, session));
  }

  public Result push(RemoteRef remote, List<? extends RefSpec> specs, Mode atomic, boolean force, boolean dryRun,
                     @Nullable String pushOption, Stage stage, ActionSession session) throws ScmException {
    stage.info("Pushing to '" + remote.remote() + "'");
    List<String> failures = new ArrayList<>();
    // Each remote update whose status is not accepted is recorded as name: STATUS message, and a
    // missing message becomes an empty string.
    run(() -> git.push().setRemote(remote.remote().getName()).setAtomic(atomic == Mode.on).setForce(force).setDryRun(dryRun)
      .setRefSpecs(specs.stream().map(spec -> new org.eclipse.jgit.transport.RefSpec(spec.format())).toList())
      .setPushOptions(pushOption != null ? List.of(pushOption) : null).setProgressMonitor(RepositoryContext.jgitMonitor(session))
      .call().forEach(result -> result.getRemoteUpdates().stream().filter(update -> !ACCEPTED.contains(update.getStatus()))
        .forEach(update -> failures.add(update.getRemoteName() + ": " + update.getStatus() + " " + Objects.toString(update.getMessage(), "")))));
    // Rejected refs are returned in the Result, not thrown; only a failing push call raises
    // ScmException.
    return new Result(failures);
  }

  public Result deleteBranch(RemoteRef remote, String branch, Stage stage, ActionSession session) throws ScmException {
    // An empty source makes the spec :<Commit.HEADS><branch>, which git push treats as deleting
    // that remote branch.
    return push(remote, List.of(RefSpec.create("", Commit.HEADS + branch, false)), Mode.off, false, false, null, stage, session);
  }

  /**
   * ScmException passes through unchanged so it is not wrapped twice; every other exception is
   * wrapped.
   */
  private static void run(GitCall call) throws ScmException {
    try {
      call.call();
    }
    catch (ScmException e) {
      throw e;
    }
    catch (Exception e) {
      throw new ScmException(e);
    }
  }

  private interface GitCall {
    void call() throws Exception;
  }
}
