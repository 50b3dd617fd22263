/*
 * Checks the status scanner's report for every path of a working tree against a fixed expected
 * listing. createRepository builds one repository holding every case at once: a merge conflict,
 * staged and unstaged removals, content and timestamp-only changes, ignored and excluded files, a
 * nested repository, an assume-valid entry, a gitlink without a checkout, Git LFS pointers with a
 * lock, and a submodule. scan opens that repository, runs the scanner over the given ranges and
 * collects each report into a map of path to encoded state, failing on any path reported twice. A
 * second test stops a scan through the global cancel check.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEditor;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StatusScannerTest
{
	/**
	 * Text in the Git LFS pointer layout with a 64 hex-digit oid; pointer.bin holds it and
	 * fake.bin does not, which the expected LFS kinds tell apart.
	 */
	private static final String POINTER = "version https://git-lfs.github.com/spec/v1\noid sha256:" + "ab".repeat(32) + "\nsize 12\n";

	@TempDir
	Path tmp;

	private static void write(final Path file, final String text) throws IOException
	{
		// Creates missing parent directories so nested paths such as dir/a.txt can be written
		// directly.
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	private Path createRepository() throws Exception
	{
		final Path wt = this.tmp.resolve("wt");
		try (final Git git = Git.init().setDirectory(wt.toFile()).setInitialBranch("main").call())
		{
			// Every file's content is its own name, so all contents differ and later edits can
			// keep or change the size.
			for (final String name : new String[] { "unchanged.txt", "touched.txt", "samesize.txt", "modified.txt", "removed.txt", "missing.txt", "assume.txt", "dir/a.txt", "gone/b.txt", "staged/gone.txt" })
			{
				write(wt.resolve(name), name);
			}
			write(wt.resolve("conflict.txt"), "base\n");
			write(wt.resolve(".gitignore"), "*.log\nignored-dir/\n");
			// Files ending in .bin go through the LFS filter and files ending in .crlf get CRLF
			// endings, which gives lines.crlf and the two .bin files their attribute-driven cases.
			write(wt.resolve(".gitattributes"), "*.bin filter=lfs\n*.crlf text eol=crlf\n");
			write(wt.resolve("lines.crlf"), "a\r\nb\r\n");
			write(wt.resolve("pointer.bin"), POINTER);
			write(wt.resolve("fake.bin"), "no pointer");
			git.add().addFilepattern(".").call();
			git.commit().setMessage("base").call();
			// side and main both change conflict.txt from base, so the merge at the end stops with
			// a conflict and leaves conflict.txt unmerged in the index.
			git.checkout().setCreateBranch(true).setName("side").call();
			write(wt.resolve("conflict.txt"), "side\n");
			git.commit().setAll(true).setMessage("side").call();
			git.checkout().setName("main").call();
			write(wt.resolve("conflict.txt"), "main\n");
			git.commit().setAll(true).setMessage("main").call();
			git.merge().include(git.getRepository().resolve("side")).call();

			// Only the timestamp of lines.crlf changes; it must still be reported unchanged
			// despite its CRLF endings.
			Files.setLastModifiedTime(wt.resolve("lines.crlf"), FileTime.fromMillis(1000000000000L));
			git.rm().addFilepattern("staged/gone.txt").call();
			write(wt.resolve("staged/new.txt"), "new");
			write(wt.resolve("modified.txt"), "modified content");
			// SAMESIZE.txt has the same 12 characters as samesize.txt, so only a content
			// comparison, not the size, shows the change; touched.txt below changes only its
			// timestamp.
			write(wt.resolve("samesize.txt"), "SAMESIZE.txt");
			Files.setLastModifiedTime(wt.resolve("touched.txt"), FileTime.fromMillis(1000000000000L));
			git.rm().addFilepattern("removed.txt").call();
			// missing.txt and gone/b.txt are deleted only on disk and stay in the index, unlike
			// removed.txt, which git rm also drops from the index.
			Files.delete(wt.resolve("missing.txt"));
			Files.delete(wt.resolve("gone/b.txt"));
			Files.delete(wt.resolve("gone"));
			write(wt.resolve("added.txt"), "added");
			git.add().addFilepattern("added.txt").call();
			write(wt.resolve("untracked.txt"), "?");
			write(wt.resolve("x.log"), "log");
			write(wt.resolve("excluded.txt"), "excluded");
			// excluded.txt is ignored through the repository's info/exclude file rather than
			// through .gitignore.
			write(wt.resolve(".git/info/exclude"), "excluded.txt\n");
			write(wt.resolve("ignored-dir/f.txt"), "f");
			write(wt.resolve("untracked-dir/f.txt"), "f");
			// A separate repository inside the working tree, expected as an unversioned directory.
			Git.init().setDirectory(wt.resolve("nested").toFile()).call().close();
			write(wt.resolve("assume.txt"), "assumed to be unchanged");
			Files.createDirectories(wt.resolve("uninit"));
			final DirCache cache = git.getRepository().lockDirCache();
			final DirCacheEditor editor = cache.editor();
			// Adds a gitlink entry named uninit pointing at a 40 hex-digit object id, with only an
			// empty directory on disk.
			editor.add(new DirCacheEditor.PathEdit("uninit")
			{
				@Override
				public void apply(final DirCacheEntry entry)
				{
					entry.setFileMode(FileMode.GITLINK);
					entry.setObjectId(ObjectId.fromString("ab".repeat(20)));
				}
			});
			editor.finish();
			// Sets the assume-valid flag on assume.txt after its content changed; the expected
			// listing then has ASSUME_VALID rather than a modification.
			cache.getEntry("assume.txt").setAssumeValid(true);
			// write followed by commit stores the edited index and releases the lock taken by
			// lockDirCache.
			cache.write();
			cache.commit();
			// Records a lock on pointer.bin under an owner name, which the expected value for
			// pointer.bin carries after its LFS kind.
			write(wt.resolve(".git/lfs/locks"), "pointer.bin\talice\n");
			try (Git lib = Git.init().setDirectory(this.tmp.resolve("lib").toFile()).call())
			{
				write(this.tmp.resolve("lib/x.txt"), "x");
				lib.add().addFilepattern("x.txt").call();
				lib.commit().setMessage("lib").call();
			}
			// The submodule is added from a local repository, which also stages a new .gitmodules
			// file.
			git.submoduleAdd().setURI(this.tmp.resolve("lib").toUri().toString()).setPath("sub").call().close();
		}
		return wt;
	}

	private static Map<String, String> scan(final Path wt, final PathRangeMap ranges, final Runnable onFile) throws Exception
	{
		// Directory and submodule entries are keyed with a trailing slash, so they never collide
		// with file paths.
		final Map<String, String> reported = new TreeMap<>();
		final StatusConsumer consumer = new StatusConsumer()
		{
			@Override
			public void onFile(@NotNull final FileStatus status)
			{
				final IndexFileInfo index = status.getIndexInfo();
				final LfsState lfs = status.getLfsState();
				// Encodes the working-tree kind, then the index kind or a dash, then the LFS kind
				// and the lock owner when present, for example UNCHANGED/UNCHANGED/expected for
				// fake.bin.
				final String value = status.getWorkingTreeStatus().getKind() + "/" + (index != null ? index.getKind() : "-") + (lfs.getKind() != null ? "/" + lfs.getKind() : "") + (lfs.getLock() != null ? "/" + lfs.getLock().getOwner() : "");
				assertNull(reported.put(status.getPath().getPathString(), value), status.getPath() + " reported twice");
				// Runs after each file is recorded; the cancel test uses it to set the cancel flag
				// from inside the scan.
				onFile.run();
			}

			@Override
			public void onDirectory(@NotNull final DirStatus status, @NotNull final ScanDepth depth)
			{
				assertNull(reported.put(status.getPath().getPathString() + "/", status.getState().toString()));
			}

			@Override
			public void onSubmodule(@NotNull final SubmoduleStatus status)
			{
				assertNull(reported.put(status.getPath().getPathString() + "/", status.getKind().toString()));
			}
		};
		try (final GitRepository repository = GitRepository.open(wt, null, GitEnvironment.system()))
		{
			final StatusScanner scanner = StatusScanner.createScannerFromRepo(ranges, new RepositoryContext(repository));
			// The repository is closed once this block ends, so every report must arrive before
			// scanRanges returns.
			scanner.scanRanges(new PathRanges(ranges.getRanges(), false), consumer);
		}
		return reported;
	}

	@Test
	void reportsWhatGitStatusSays() throws Exception
	{
		final Path wt = createRepository();
		final Map<String, String> expected = new TreeMap<>();
		expected.put("/", "TRACKED");
		for (final String name : new String[] { "unchanged.txt", ".gitignore", ".gitattributes", "dir/a.txt" })
		{
			expected.put(name, "UNCHANGED/UNCHANGED");
		}
		expected.put("pointer.bin", "UNCHANGED/UNCHANGED/tracked/alice");
		expected.put("fake.bin", "UNCHANGED/UNCHANGED/expected");
		expected.put("modified.txt", "CONTENT_MODIFIED/UNCHANGED");
		expected.put("samesize.txt", "CONTENT_MODIFIED/UNCHANGED");
		expected.put("touched.txt", "UNCHANGED/UNCHANGED");
		expected.put("lines.crlf", "UNCHANGED/UNCHANGED");
		expected.put("staged/", "TRACKED");
		// staged/new.txt was never added, so it has no index entry and shows a dash for the index
		// kind.
		expected.put("staged/new.txt", "UNVERSIONED/-");
		expected.put("staged/gone.txt", "REMOVED/REMOVED");
		expected.put("removed.txt", "REMOVED/REMOVED");
		expected.put("missing.txt", "MISSING/UNCHANGED");
		expected.put("assume.txt", "ASSUME_VALID/UNCHANGED");
		expected.put("conflict.txt", "CONTENT_MODIFIED/CONFLICTED");
		expected.put("added.txt", "ADDED/ADDED");
		expected.put("untracked.txt", "UNVERSIONED/-");
		expected.put("x.log", "IGNORED/-");
		expected.put("excluded.txt", "IGNORED/-");
		expected.put("dir/", "TRACKED");
		expected.put("gone/", "MISSING");
		expected.put("gone/b.txt", "MISSING/UNCHANGED");
		expected.put("ignored-dir/", "IGNORED");
		expected.put("untracked-dir/", "UNTRACKED");
		expected.put("nested/", "UNVERSIONED");
		// Both submodule entries, the checked-out sub and the gitlink uninit, are expected as
		// UNCHANGED.
		expected.put("sub/", "UNCHANGED");
		expected.put("uninit/", "UNCHANGED");
		expected.put(".gitmodules", "ADDED/ADDED");
		assertEquals(expected, scan(wt, PathRangeMap.of(RepoPath.ROOT, ScanDepth.RECURSIVE), () -> {}));

		final PathRangeMap dirOnly = PathRangeMap.of(RepoPath.fromString("dir"), ScanDepth.RECURSIVE);
		// A range rooted at dir reports only that directory and its single file.
		assertEquals(Map.of("dir/", "TRACKED", "dir/a.txt", "UNCHANGED/UNCHANGED"), scan(wt, dirOnly, () -> {}));
	}

	@Test
	void cancelStopsTheScan() throws Exception
	{
		final Path wt = createRepository();
		final AtomicBoolean cancelled = new AtomicBoolean();
		// The cancel check is global state, so it is set before the scan and reset to null in
		// finally to keep other tests unaffected.
		ProgressChecks.setCancelCheck(cancelled::get);
		try
		{
			// The first file report sets the flag, and the scan must then end with
			// ScanCancelledException.
			assertThrows(ScanCancelledException.class, () -> scan(wt, PathRangeMap.of(RepoPath.ROOT, ScanDepth.RECURSIVE), () -> cancelled.set(true)));
		}
		finally
		{
			ProgressChecks.setCancelCheck(null);
		}
	}
}
