/*
 * Exercises the repository scanner against real Git repositories created under a temporary
 * directory. The tree, index, snapshot and scanStates fields live for one test and are passed to
 * every scan call, so a second scan in the same test updates the results of the first. scan builds
 * a new scanner each time with fixed options and the given progress check. The tests cover a
 * normal scan and rescan, a repository with no commit, a directory without a repository, and scans
 * stopped by the progress check or by thread interruption.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.jgit.api.Git;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RepositoryScannerTest {
    @TempDir
    Path dir;

    private final ModelTree tree = new ModelTree();
    private final RepoIndex index = new RepoIndex(FilePath.EMPTY);
    private final StatusSnapshot snapshot = new StatusSnapshot();
    private final Map<FilePath, Object> scanStates = new HashMap<>();

    /**
     * Returns the scanner's own result; the tests get false for a null repository and for a
     * progress check that answers true.
     */
    private boolean scan(GitRepository repository, ScanProgress progress) throws Exception {
        GitConfig config = new GitConfig(new GitExecutable(true, false, new LfsConfig(dir.resolve(".git/lfs"))));
        ModelSettings settings = new ModelSettings(new ScanOptions(false, false, false, false), FlowConfigProvider.CONFIG);
        return new RepositoryScanner(dir, FilePath.EMPTY, config, settings, progress, new HashSet<>(),
            new RepositoryStates(), scanStates, false, () -> { }, index, Depth.ROOT)
            .scan(snapshot, tree, true, repository);
    }

    private ChangeState dirStatus(String path) {
        // Casts without a null check, so the path must already exist as a directory in the tree.
        return ((DirectoryNode) tree.getDirectory(FilePath.of(path), false)).getDirStatus();
    }

    private GitRepository createRepository() throws Exception {
        // One file two levels down and one at the root, so both nested and root directory states
        // can be asserted.
        Files.createDirectories(dir.resolve("a/b"));
        Files.writeString(dir.resolve("a/b/f.txt"), "one");
        Files.writeString(dir.resolve("top.txt"), "top");
        try (Git git = Git.init().setDirectory(dir.toFile()).call()) {
            git.add().addFilepattern(".").call();
            git.commit().setMessage("init").setSign(false).call();
        }
        // The caller owns the returned repository and closes it with try-with-resources.
        return GitRepository.open(dir, null, GitEnvironment.system());
    }

    @Test
    void scanUpdatesTreeAndOnlyChangesOnRescan() throws Exception {
        try (GitRepository repository = createRepository()) {
            Files.writeString(dir.resolve("a/b/f.txt"), "changed");
            Files.createDirectories(dir.resolve("newdir"));
            Files.writeString(dir.resolve("newdir/x.txt"), "x");

            assertTrue(scan(repository, () -> false));
            FileNode file = (FileNode) tree.getFile(FilePath.of("a/b/f.txt"), false);
            assertSame(FileStatus.MODIFIED, file.getStatus());
            // The new content changed is 7 bytes, so the length reported is the current
            // working-tree size.
            assertEquals(7, file.getLength());
            assertSame(FileStatus.UNCHANGED, ((FileNode) tree.getFile(FilePath.of("top.txt"), false)).getStatus());
            // A modification marks every ancestor directory: a/b and a both become CHANGED.
            assertEquals(ChangeState.CHANGED, dirStatus("a/b"));
            assertEquals(ChangeState.CHANGED, dirStatus("a"));
            DirectoryNode added = (DirectoryNode) tree.getDirectory(FilePath.of("newdir"), false);
            assertEquals(DirectoryType.ADDED, added.getType());
            assertTrue(((DirectoryNode) tree.getDirectory(FilePath.EMPTY, false)).isRepositoryRoot());
            assertNotNull(scanStates.get(FilePath.EMPTY));
            assertEquals(ChangeState.CHANGED, index.getTreeState());

            // Restoring the original content and deleting top.txt checks that the rescan clears
            // the old directory states and picks up the new change.
            Files.writeString(dir.resolve("a/b/f.txt"), "one");
            Files.delete(dir.resolve("top.txt"));
            assertTrue(scan(repository, () -> false));
            assertSame(FileStatus.UNCHANGED, ((FileNode) tree.getFile(FilePath.of("a/b/f.txt"), false)).getStatus());
            assertEquals(ChangeState.NONE, dirStatus("a/b"));
            assertEquals(ChangeState.NONE, dirStatus("a"));
            // The deleted top.txt stays in the tree and is reported MODIFIED, and the root, its
            // parent, becomes CHANGED.
            assertSame(FileStatus.MODIFIED, ((FileNode) tree.getFile(FilePath.of("top.txt"), false)).getStatus());
            assertEquals(ChangeState.CHANGED, dirStatus(""));
        }
    }

    @Test
    void repositoryWithoutIndexListsUntrackedFilesAndDirectories() throws Exception {
        Files.createDirectories(dir.resolve("a/newsub"));
        Files.writeString(dir.resolve("a/newsub/x.txt"), "x");
        Files.writeString(dir.resolve("top.txt"), "top");
        // No commit is made, so the repository has no index and every file is untracked.
        Git.init().setDirectory(dir.toFile()).call().close();
        try (GitRepository repository = GitRepository.open(dir, null, GitEnvironment.system())) {
            assertTrue(scan(repository, () -> false));
            assertNotNull(tree.getFile(FilePath.of("top.txt"), false));
            assertEquals(ChangeState.CHANGED, dirStatus("a"));
        }
    }

    @Test
    void directoryWithoutRepositoryIsNotScanned() throws Exception {
        assertFalse(scan(null, () -> false));
        assertEquals(ReadStatus.NO_REPOSITORY, index.getLastReadState().getStatus());
    }

    @Test
    void cancelledScans() throws Exception {
        try (GitRepository repository = createRepository()) {
            // A progress check answering true stops the scan before anything is written to the
            // tree.
            assertFalse(scan(repository, () -> true));
            assertNull(tree.getFile(FilePath.of("top.txt"), false));

            // With the interrupt flag set, the scan throws ScanAbortedException instead of
            // returning false.
            Thread.currentThread().interrupt();
            try {
                assertThrows(ScanAbortedException.class, () -> scan(repository, () -> false));
            } finally {
                // Clears the interrupt flag so it does not leak into later tests on the same
                // thread.
                Thread.interrupted();
            }
        }
    }
}
