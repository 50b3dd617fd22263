/*
 * Drives the git-flow feature finish action against a real working repository with a bare remote,
 * answering each dialog it opens with its default button and recording the dialog's data. Each
 * test first shapes the branches: plain finish, develop moved on, uncommitted changes, the keep
 * setting, an empty feature, remote feature commits to integrate, and a rejected push. It then
 * checks the resulting refs on both sides, the working tree and the gitflow config.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FinishFeatureActionTest {
  /**
   * Full ref name of the feature branch, looked up directly in both repositories.
   */
  private static final String FEATURE = "refs/heads/feature/x";

  @TempDir Path tmp;
  private Git git;
  private Repository local;
  private Repository remote;
  /**
   * Data of each dialog answered during finish, in order, so tests can assert which prompts
   * appeared.
   */
  private final List<Object> dialogs = new ArrayList<>();

  /**
   * The work repository starts on develop with one commit, gets an origin remote pointing at the
   * bare repository, a tracking setup for develop and gitflow settings naming master, develop and
   * the feature's base, then checks out feature/x from develop; nothing is pushed yet.
   */
  @BeforeEach
  void setUp() throws Exception {
    File remoteDir = tmp.resolve("remote.git").toFile();
    remote = Git.init().setBare(true).setDirectory(remoteDir).call().getRepository();
    git = Git.init().setInitialBranch("develop").setDirectory(tmp.resolve("work").toFile()).call();
    local = git.getRepository();
    commit("a.txt", "base");
    StoredConfig c = local.getConfig();
    c.setString("remote", "origin", "url", remoteDir.toURI().toString());
    c.setString("remote", "origin", "fetch", "+refs/heads/*:refs/remotes/origin/*");
    c.setString("branch", "develop", "remote", "origin");
    c.setString("branch", "develop", "merge", "refs/heads/develop");
    c.setString("gitflow", "branch", "master", "master");
    c.setString("gitflow", "branch", "develop", "develop");
    c.setString("gitflow", "branch.feature/x", "base", "develop");
    c.save();
    git.checkout().setCreateBranch(true).setName("feature/x").call();
  }

  @Test
  void finishesFeatureWithMergeCommitPushAndDeletion() throws Exception {
    // Remembered before the feature commit so the merge's first parent can be compared with it.
    ObjectId develop = local.resolve("develop");
    RevCommit feature = commit("b.txt", "feature work");
    push();
    // Done once the feature is gone locally, on the remote and as a remote-tracking ref.
    finish(this::featureGone);

    RevCommit merge = local.parseCommit(local.resolve("develop"));
    assertEquals(List.of("stdFeatureFinish"), dialogs);
    // A merge commit is expected even though develop hasn't moved, with develop first and the
    // feature second as parents; its tree equals the feature's because develop added nothing.
    assertEquals("Merge branch 'x'", merge.getFullMessage());
    assertEquals(develop, merge.getParent(0));
    assertEquals(feature, merge.getParent(1));
    assertEquals(feature.getTree(), merge.getTree());
    assertEquals(merge, remote.resolve("develop"));
    assertEquals("refs/heads/develop", local.getFullBranch());
    // The remote-tracking ref is removed too, and after reloading, the feature's base entry is
    // gone from the config.
    assertNull(local.exactRef("refs/remotes/origin/feature/x"));
    // Reloads so the check sees what was saved to disk rather than this handle's cached values.
    local.getConfig().load();
    assertNull(local.getConfig().getString("gitflow", "branch.feature/x", "base"));
  }

  @Test
  void mergesFeatureWhenDevelopMovedOn() throws Exception {
    RevCommit feature = commit("b.txt", "feature work");
    // A commit on develop after the branch point rules out the case where develop is still at the
    // feature's base.
    git.checkout().setName("develop").call();
    RevCommit develop = commit("c.txt", "develop work");
    git.checkout().setName("feature/x").call();
    push();
    finish(this::featureGone);

    RevCommit merge = local.parseCommit(local.resolve("develop"));
    // The merge's parents are develop's own commit then the feature's, and both sides' files are
    // in the work tree.
    assertEquals(List.of(develop, feature), List.of(merge.getParents()));
    assertEquals(merge, remote.resolve("develop"));
    assertTrue(Files.exists(tmp.resolve("work/b.txt")) && Files.exists(tmp.resolve("work/c.txt")));
  }

  @Test
  void mergePathRefusesUncommittedChanges() throws Exception {
    commit("b.txt", "feature work");
    git.checkout().setName("develop").call();
    RevCommit develop = commit("c.txt", "develop work");
    git.checkout().setName("feature/x").call();
    push();
    // An uncommitted edit to a tracked file; finishing counts as done once a plain message dialog
    // appears.
    Files.writeString(tmp.resolve("work/a.txt"), "edit");
    finish(() -> dialogs.contains("stdMessage"));

    // Nothing moves: develop keeps its commit, the edit stays and the remote feature branch
    // remains.
    assertEquals(develop, local.resolve("develop"));
    assertEquals("edit", Files.readString(tmp.resolve("work/a.txt")));
    assertNotNull(remote.exactRef(FEATURE));
  }

  @Test
  void keepSettingKeepsTheMergedFeature() throws Exception {
    commit("b.txt", "feature work");
    git.checkout().setName("develop").call();
    commit("c.txt", "develop work");
    git.checkout().setName("feature/x").call();
    push();
    // gitflow feature.finish keep is set to true; finishing counts as done once the remote develop
    // is a merge with two parents.
    local.getConfig().setBoolean("gitflow", "feature.finish", "keep", true);
    local.getConfig().save();
    finish(() -> {
      try {
        return remote.parseCommit(remote.resolve("develop")).getParentCount() == 2;
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });

    // Both feature refs survive the finish.
    assertNotNull(local.exactRef(FEATURE));
    assertNotNull(remote.exactRef(FEATURE));
  }

  @Test
  void removesEmptyFeatureOnly() throws Exception {
    ObjectId develop = local.resolve("develop");
    // Pushed straight after setUp, so the feature has no commits beyond develop.
    push();
    finish(this::featureGone);

    // Only the empty-feature dialog appears, and develop stays at its old commit on both sides.
    assertEquals(List.of("stdFeatureFinishFeatureEmpty"), dialogs);
    assertEquals(develop, local.resolve("develop"));
    assertEquals(develop, remote.resolve("develop"));
  }

  @Test
  void integratesRemoteFeatureCommitsFirst() throws Exception {
    commit("b.txt", "feature work");
    push();
    // Makes the remote feature diverge: c is committed locally, dropped, d is committed on b and
    // force-pushed in its place, then a hard reset brings local back to c.
    RevCommit mine = commit("c.txt", "local work");
    git.reset().setRef("HEAD~1").call();
    commit("d.txt", "someone's work");
    push();
    git.reset().setMode(org.eclipse.jgit.api.ResetCommand.ResetType.HARD).setRef(mine.name()).call();
    // Done when the local feature tip becomes a merge commit.
    finish(() -> {
      try {
        return local.parseCommit(local.resolve(FEATURE)).getParentCount() == 2;
      }
      catch (Exception e) {
        throw new IllegalStateException(e);
      }
    });

    // The ref-changed prompt is the only dialog; the integrating merge has the local commit first
    // and the remote tip second, and the remote feature stays.
    assertEquals(List.of("stdFeatureFinishFeatureRefChanged"), dialogs);
    RevCommit integrated = local.parseCommit(local.resolve(FEATURE));
    assertEquals(mine, integrated.getParent(0));
    assertEquals(remote.resolve(FEATURE), integrated.getParent(1));
    assertNotNull(remote.exactRef(FEATURE));
  }

  @Test
  void keepsEverythingWhenThePushIsRejected() throws Exception {
    commit("b.txt", "feature work");
    git.checkout().setName("develop").call();
    ObjectId develop = local.resolve("develop");
    // This develop commit is pushed and then reset away locally, so the remote develop holds a
    // commit the local develop lacks and the finish's push of develop is rejected.
    commit("c.txt", "someone's develop work");
    push();
    git.reset().setMode(org.eclipse.jgit.api.ResetCommand.ResetType.HARD).setRef(develop.name()).call();
    git.checkout().setName("feature/x").call();
    finish(() -> dialogs.contains("stdMessage"));

    // The finish prompt is followed by an error message, and develop, the local feature and the
    // remote feature are all left as they were.
    assertEquals(List.of("stdFeatureFinish", "stdMessage"), dialogs);
    assertEquals(develop, local.resolve("develop"));
    assertNotNull(local.exactRef(FEATURE));
    assertNotNull(remote.exactRef(FEATURE));
  }

  /**
   * Wraps checked exceptions so it can serve as a BooleanSupplier.
   */
  private boolean featureGone() {
    try {
      return local.exactRef(FEATURE) == null && remote.exactRef(FEATURE) == null
             && local.exactRef("refs/remotes/origin/feature/x") == null;
    }
    catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private RevCommit commit(String file, String message) throws Exception {
    Files.writeString(local.getWorkTree().toPath().resolve(file), message);
    git.add().addFilepattern(file).call();
    return git.commit().setMessage(message).call();
  }

  private void push() throws Exception {
    // Force-pushes both branches so tests can rewrite history and still make the remote match.
    git.push().setRemote("origin").add("develop").add("feature/x").setForce(true).call();
  }

  /**
   * Opens a fresh Display and shell, selects feature/x in an ActionOwner and runs the action, then
   * pumps events for up to 20 seconds until done holds.
   */
  private void finish(BooleanSupplier done) throws Exception {
    Display display = new Display();
    try {
      Shell shell = new Shell(display);
      Repo repo = new Repo(local.getWorkTree());
      BranchContext context = new BranchContext(repo);
      ActionOwner owner = new ActionOwner(context);
      owner.select(Commit.forBranch("feature/x"));
      new FinishFeatureAction(new UIHost(() -> shell), owner, context, new Merger(repo)).run();
      long end = System.currentTimeMillis() + 20_000;
      while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
        // Any other open shell with a default button is taken as a dialog: its data is recorded
        // and its default button is clicked.
        for (Shell dialog : display.getShells()) {
          if (dialog != shell && !dialog.isDisposed() && dialog.getDefaultButton() != null) {
            dialogs.add(dialog.getData());
            dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
          }
        }
        if (!display.readAndDispatch()) {
          // Sleeps 10 ms when no event is pending so the loop polls done without spinning hard.
          Thread.sleep(10);
        }
      }
      // The failure message lists the dialogs seen, to show where the flow stopped.
      assertTrue(done.getAsBoolean(), "not done; dialogs: " + dialogs);
    }
    finally {
      // Disposing the Display also disposes every shell on it, so each finish starts with none
      // open.
      display.dispose();
    }
  }
}
