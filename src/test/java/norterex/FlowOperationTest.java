/*
 * Tests FlowOperation's git-flow helpers and its check of a local branch against its
 * remote-tracking branch. All tests share a bare remote with master, develop and feature/f, a work
 * clone on feature/f with a tracking develop, and a second clone used to make remote changes. The
 * local Flow subclass runs checkDiverged for feature/f with a checker that answers every prompt
 * the same way, and replaces finishBranch with a plain merge into develop and push; output
 * messages are collected in out.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.api.CreateBranchCommand.SetupUpstreamMode;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.revwalk.RevCommit;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlowOperationTest {
	@TempDir Path tmp;
	/**
	 * Messages written through output, in order; the warning flag is ignored.
	 */
	final List<String> out = new ArrayList<>();
	final Output output = (message, warning) -> out.add(message);
	/**
	 * Branch names and prefixes as built by flow(): master, develop, feature/, release/, hotfix/,
	 * support/, tag prefix v, remote origin.
	 */
	final FlowConfig config = flow("origin");
	final Commit feature = Commit.forBranch("feature/f");
	Git git, other;
	GitRepository repo;

	/**
	 * seed pushes one commit on master plus develop and feature/f pointing at it; work and other
	 * are cloned onto feature/f, and only work gets a local develop tracking origin/develop.
	 */
	@BeforeEach
	void setUp() throws Exception {
		Git.init().setBare(true).setInitialBranch("master").setDirectory(tmp.resolve("remote").toFile()).call();
		Git seed = clone("seed", "master");
		commit(seed, "init");
		seed.branchCreate().setName("develop").call();
		seed.branchCreate().setName("feature/f").call();
		seed.push().setPushAll().call();
		git = clone("work", "feature/f");
		git.branchCreate().setName("develop").setStartPoint("origin/develop").setUpstreamMode(SetupUpstreamMode.TRACK).call();
		other = clone("other", "feature/f");
		// repo wraps the work clone for the code under test, so git and repo see the same
		// directory.
		repo = GitRepository.open(tmp.resolve("work"), null, GitEnvironment.system());
	}

	@Test
	void namesAndBases() throws Exception {
		// Existing names from which the next ones are derived: Feature-1 gives Feature-2, release
		// 1.2 gives 1.3, tag v1.0 gives hotfix 1.0.1, and with no support branch the first is
		// Support-1.
		for (String name : new String[] {"feature/Feature-1", "release/1.2", "hotfix/0.9", "gone"}) {
			git.branchCreate().setName(name).call();
		}
		git.tag().setName("v1.0").call();
		git.tag().setName("v1.0-rc1").call();
		RefSet refs = RefSet.create(repo, true);
		assertEquals("Feature-2", FlowOperation.nextFeatureName(refs, config));
		assertEquals("1.3", FlowOperation.nextReleaseName(refs, config));
		assertEquals("1.0.1", FlowOperation.nextHotfixName(refs, config));
		assertEquals("Support-1", FlowOperation.nextSupportName(refs, config));
		// The hotfix tag is the tag prefix plus the version after the hotfix prefix, so hotfix/0.9
		// maps to v0.9.
		assertEquals(Commit.forTag("v0.9"), FlowOperation.getHotfixTag(Commit.forBranch("hotfix/0.9"), config));

		// feature/f's base is develop and gone's base is feature/f; gone is then deleted so
		// pruneConfig drops its entry while feature/f's stays.
		FlowOperation.writeBranchBase(feature, config.getDevelopBranch(), true, repo);
		FlowOperation.writeBranchBase(Commit.forBranch("gone"), feature, false, repo);
		git.branchDelete().setBranchNames("gone").call();
		new Flow(config).pruneConfig();
		// Reloads so the reads below see what pruneConfig wrote.
		repo.getConfig().reload();
		Pair base = FlowOperation.readBranchConfig(feature, repo.getConfig());
		// The stored base comes back as develop paired with develop's current commit id.
		assertEquals(new Pair(config.getDevelopBranch(), repo.getCommitId(config.getDevelopBranch())), base);
		assertNull(FlowOperation.readBranchConfig(Commit.forBranch("gone"), repo.getConfig()));
	}

	@Test
	void ahead() throws Exception {
		// An unpushed local commit: the check leaves the branch alone and reports it as ahead in
		// the second output message.
		RevCommit local = commit(git, "local");
		new Flow(config).check(false);
		assertEquals(local, head(git, "feature/f"));
		assertTrue(out.get(1).endsWith("is ahead of 'origin/feature/f'."));
	}

	@Test
	void behindIsFastForwarded() throws Exception {
		RevCommit remote = commit(other, "remote");
		other.push().call();
		// A careful Flow given a snapshot taken before the fetch throws even with every prompt
		// confirmed, and a plain check throws when the fast-forward is declined; only a confirmed
		// check moves the branch and updates f.txt.
		Flow careful = new Flow(config, true);
		BranchSnapshot before = careful.newBranchState();
		git.fetch().call();
		assertThrows(OperationException.class, () -> careful.checkDiverged(feature, false, checker(true), before, output));
		assertThrows(OperationException.class, () -> new Flow(config).check(false));
		new Flow(config).check(true);
		assertEquals(remote, head(git, "feature/f"));
		assertEquals("remote", Files.readString(tmp.resolve("work/f.txt")));
	}

	@Test
	void rewrittenLocallyIsKept() throws Exception {
		RevCommit pushed = head(git, "feature/f");
		// Amending the pushed commit locally rewrites it; confirmed, the local tip is kept and a
		// gitflow entry rewritten-<new>-<old> set to true records the pair, after which a check
		// with every prompt declined passes without throwing.
		RevCommit amended = git.commit().setAmend(true).setMessage("amended").call();
		new Flow(config).check(true);
		assertEquals(amended, head(git, "feature/f"));
		assertEquals("true", repo.getConfig().getValue("gitflow", "branch.feature/f", "rewritten-" + amended.name() + "-" + pushed.name()));
		new Flow(config).check(false);
	}

	@Test
	void rewrittenRemotelyIsTaken() throws Exception {
		// Here the remote side is amended and force-pushed; confirmed, work takes the remote
		// commit and stays on feature/f.
		RevCommit amended = other.commit().setAmend(true).setMessage("amended").call();
		other.push().setForce(true).call();
		git.fetch().call();
		new Flow(config).check(true);
		assertEquals(amended, head(git, "feature/f"));
		assertEquals("refs/heads/feature/f", repo.getHandle().getFullBranch());
	}

	@Test
	void divergedFails() throws Exception {
		// Both sides add a different commit on the same base, so the check throws "Branches have
		// diverged." even with every prompt confirmed.
		commit(other, "remote");
		other.push().call();
		commit(git, "local");
		git.fetch().call();
		OperationException e = assertThrows(OperationException.class, () -> new Flow(config).check(true));
		assertEquals("Branches have diverged.", e.getMessage());
	}

	@Test
	void finishAndSyncFetches() throws Exception {
		// other adds a commit on master that work has not fetched; after finishAndSync, work is on
		// develop and its origin/master is at that commit, so the finish fetched.
		other.checkout().setCreateBranch(true).setName("master").setStartPoint("origin/master").call();
		RevCommit remote = commit(other, "remote");
		other.push().call();
		new Flow(config).finishAndSync(feature, null, BranchEndType.MERGE, false, true, checker(true), LocalState.DEFAULT, output);
		assertEquals(remote, head(git, "origin/master"));
		assertEquals("refs/heads/develop", repo.getHandle().getFullBranch());
		// a finish by merge type syncs when fetch-first asks for it
		RevCommit next = commit(other, "next");
		other.push().call();
		// A second remote commit is picked up in the same way by the merge-type finish with NO_FF.
		new Flow(config).finishWithMergeType(feature, false, false, null, true, false, null, MergeMode.NO_FF, checker(true), MergeWithBase.NONE, LocalState.DEFAULT, output);
		assertEquals(next, head(git, "origin/master"));

				// A config naming a remote that doesn't exist makes findRemote throw with that
				// name in the message.
				OperationException e = assertThrows(OperationException.class, () -> new Flow(flow("nope")).findRemote(Commit.forBranch("x")));
		assertEquals("Remote 'nope' does not exist.", e.getMessage());
	}

	/**
	 * Clones the bare remote into tmp/dir with the given branch checked out.
	 */
	private Git clone(String dir, String branch) throws Exception {
		return Git.cloneRepository().setURI(tmp.resolve("remote").toUri().toString()).setBranch(branch)
			.setDirectory(tmp.resolve(dir).toFile()).call();
	}

	/**
	 * Every commit rewrites f.txt, so commits from two clones on the same base diverge and the
	 * file's content shows whose commit is checked out.
	 */
	private static RevCommit commit(Git git, String text) throws Exception {
		Files.writeString(git.getRepository().getWorkTree().toPath().resolve("f.txt"), text);
		git.add().addFilepattern("f.txt").call();
		return git.commit().setMessage(text).call();
	}

	/**
	 * Resolves a ref name, remote-tracking ones like origin/master included, to its commit.
	 */
	private static RevCommit head(Git git, String branch) throws Exception {
		return git.getRepository().parseCommit(git.getRepository().resolve(branch));
	}

	private static FlowConfig flow(String remote) {
		return new FlowConfig("master", "develop", "feature/", "release/", "hotfix/", "support/", "v", remote);
	}

	/**
	 * A checker answering all three confirmations with the same value.
	 */
	private static FlowChecker checker(boolean ok) {
		return new FlowChecker() {
			public boolean confirmFastForward(Commit b, Commit t) { return ok; }
			public boolean confirmKeepLocal(Commit b, Commit t) { return ok; }
			public boolean confirmTakeRemote(Commit b, Commit t) { return ok; }
		};
	}

	/**
	 * Only the check helper, finishBranch and the no-op mergeBranch are meant to run here; every
	 * other operation throws Error so an unexpected call fails the test.
	 */
	private class Flow extends FlowOperation {
		Flow(FlowConfig config) { this(config, false); }
		Flow(FlowConfig config, boolean careful) { super(config, new RepositoryContext(repo), careful); }

		void check(boolean ok) throws OperationException {
			checkDiverged(feature, false, checker(ok), newBranchState(), output);
		}

		@Override
		protected void finishBranch(Commit branch, String message, BranchEndType type, boolean keep, boolean push,
									FlowChecker checker, LocalState state, Output o) throws OperationException {
			// Checks out develop, merges the feature's full ref into it and pushes develop; any
			// git failure is wrapped in an OperationException.
			checkout(config.getDevelopBranch(), false, state, o);
			try {
				git.merge().include(repo.getHandle().resolve(branch.getFullName())).call();
				git.push().add("develop").call();
			} catch (Exception e) {
				throw new OperationException("merge failed", e);
			}
		}

		public void execute(boolean i, Output o) { throw new Error(); }
		protected Commit startBranch(String n, Commit b, FlowChecker c, LocalState s, Output o) { throw new Error(); }
		protected void finishWithTag(Commit b, boolean p, boolean d, FlowChecker c, DialogCloser t, TagResult r, LocalState s, Output o, ParentWindow w) { throw new Error(); }
		protected Commit startFlow(String n, Commit b, boolean t, FlowChecker c, LocalState s, Output o) { throw new Error(); }
		protected void updateBranch(Commit b, boolean f, boolean x, Commit bb, boolean m, boolean ff, boolean u, String s, FlowChecker c, MergeWithBase w, LocalState l, Output o) { throw new Error(); }
		protected Commit startSupport(String n, Commit b, boolean t, FlowChecker c, LocalState s, Output o) { throw new Error(); }
		protected void mergeBranch(Commit b, boolean f, boolean x, Commit bb, boolean ff, boolean e, String s, MergeMode m, FlowChecker c, MergeWithBase w, LocalState l, Output o) { }
		protected Commit startFromRef(String n, Ref r, boolean c, LocalState s, Output o) { throw new Error(); }
	}
}
