/*
 * Builds a state for every submodule entry of the index, kept in index order by path. Entries
 * without stat data or a locatable directory get UNCHANGED or MISSING, depending on whether their
 * folder exists. The other entries are opened with JGit and compared by HEAD and by working tree
 * cleanliness. The lookup methods then serve the collected map by path.
 */
package norterex;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.lib.ObjectId;

public final class SubmoduleStates
{
	private final Map<RepoPath, SubmoduleInfo> infos = new LinkedHashMap<>();

	/**
	 * Throws GitException on the first submodule that cannot be opened or queried, and no states
	 * are returned in that case.
	 */
	public static SubmoduleStates create(SubmoduleLocator locator, IndexComparer comparer, IndexTreeCache treeCache, boolean ignoreCase) throws GitException
	{
		SubmoduleStates states = new SubmoduleStates();
		for (IndexFileEntry entry : locator.getIndex().getContent().getSubmodules())
		{
			RepoPath path = entry.getPath();
			IndexStat stat = entry.getStat();
			// Without stat data there is no recorded commit to compare with, so locate is skipped
			// and the entry takes the missing-directory branch.
			Path dir = stat != null ? locator.locate(path) : null;
			IndexKind indexKind = IndexComparer.getEntryKind(entry);
			if (dir == null)
			{
				// a submodule that was never initialised is unchanged while its folder exists
				Path workingTree = locator.getIndex().getWorkingTree();
				boolean exists = workingTree != null && Files.isDirectory(RepoPath.resolveIn(workingTree, path));
				states.infos.put(path, new SubmoduleInfo(exists ? SubmoduleKind.UNCHANGED : SubmoduleKind.MISSING, indexKind, null));
				continue;
			}
			// Try-with-resources closes each submodule repository after its entry, even when the
			// status call fails.
			try (GitRepository repository = GitRepository.open(dir, null, locator.getEnvironment()))
			{
				ObjectId head = repository.getHandle().resolve("HEAD");
				// MODIFIED when HEAD is absent or differs from the commit recorded in the index.
				// Otherwise the JGit status call decides between UNCHANGED and CONTENT_MODIFIED,
				// so status only runs when the HEADs match.
				SubmoduleKind kind = head == null || !head.equals(stat.getObjectHash().getObjectId()) ? SubmoduleKind.MODIFIED
					: Git.wrap(repository.getHandle()).status().call().isClean() ? SubmoduleKind.UNCHANGED : SubmoduleKind.CONTENT_MODIFIED;
				// Details read HEAD followed by the first seven characters of the commit id, or no
				// HEAD.
				states.infos.put(path, new SubmoduleInfo(kind, indexKind, head != null ? "HEAD " + head.abbreviate(7).name() : "no HEAD"));
			}
			catch (java.io.IOException | GitAPIException e)
			{
				throw new GitException(e);
			}
		}
		return states;
	}

	public SubmoduleInfo get(RepoPath path)
	{
		return infos.get(path);
	}

	public Set<RepoPath> getPaths()
	{
		return infos.keySet();
	}

	public List<RepoPath> getPathsBelow(RepoPath dir)
	{
		// Lists submodule paths strictly below dir, as decided by RepoPath.startsWith; dir itself
		// is excluded and index order is kept.
		return infos.keySet().stream().filter(path -> !path.equals(dir) && path.startsWith(dir)).toList();
	}
}
