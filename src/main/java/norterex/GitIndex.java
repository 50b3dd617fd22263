/*
 * Builds a snapshot of the index by reading JGit's DirCache and the HEAD tree, and pairs each
 * index path with its HEAD blob. The index entries of one path at different merge stages are
 * merged into a single IndexFileEntry. HEAD paths with no index entry become entries with a null
 * stat, which marks them as removals. The record also keeps core.ignorecase, the index file's
 * modification time and the working tree, and getStage reads the merge stage back from an item.
 */
package norterex;

import java.io.*;
import java.nio.file.*;
import java.time.Instant;
import java.util.*;

import org.eclipse.jgit.dircache.*;
import org.eclipse.jgit.lib.*;
import org.eclipse.jgit.treewalk.TreeWalk;

public record GitIndex(IndexContent getContent, boolean isIgnoreCase, Instant getIndexTime, Path getWorkingTree) implements RawIndex
{
	public static GitIndex read(GitRepository repository) throws IOException
	{
		org.eclipse.jgit.lib.Repository handle = repository.getHandle();
		DirCache cache = handle.readDirCache();
		Map<String, BlobInfo> head = new HashMap<>();
		// Null when HEAD cannot be resolved, for example in a repository without commits; head
		// then stays empty, so no entry gets a HEAD blob.
		ObjectId headTree = handle.resolve("HEAD^{tree}");
		if (headTree != null)
		{
			try (TreeWalk walk = new TreeWalk(handle))
			{
				walk.addTree(headTree);
				walk.setRecursive(true);
				while (walk.next())
				{
					head.put(walk.getPathString(), new BlobInfo(new ObjectHash(walk.getObjectId(0)), ObjectType.of(walk.getFileMode(0))));
				}
			}
		}
		Path workingTree = repository.getWorkingTree();
		List<IndexFileEntry> entries = new ArrayList<>();
		// DirCache keeps entries ordered by path and then by stage. The inner loop consumes all
		// stages of one path and advances i, so the outer loop has no increment.
		for (int i = 0; i < cache.getEntryCount(); )
		{
			String path = cache.getEntry(i).getPathString();
			DirCacheEntry[] stages = new DirCacheEntry[4];
			int mask = 0;
			for (; i < cache.getEntryCount() && cache.getEntry(i).getPathString().equals(path); i++)
			{
				DirCacheEntry entry = cache.getEntry(i);
				stages[entry.getStage()] = entry;
				mask |= 1 << entry.getStage();
			}
			// Prefers stage 2, then 3, then 1, then 0. For example, a conflict with stages 1, 2
			// and 3 gives mask 2+4+8 = 14 and takes the stage-2 entry.
			DirCacheEntry primary = stages[2] != null ? stages[2] : stages[3] != null ? stages[3] : stages[1] != null ? stages[1] : stages[0];
			boolean uninitialized = primary.getFileMode() == FileMode.GITLINK && (workingTree == null || !Files.exists(workingTree.resolve(path).resolve(GitRepository.DOT_GIT)));
			// mask & ~1 drops the stage-0 bit, so an ordinary entry passes 0 and a conflict passes
			// only its conflict-stage bits.
			IndexStat stat = IndexStat.of(primary, mask & ~1, hashOf(stages[2]), hashOf(stages[3]), uninitialized);
			// Removing the path from head leaves only the HEAD files absent from the index for the
			// loop below.
			entries.add(new IndexFileEntry(RepoPath.fromString(path), stat, head.remove(path)));
		}
		for (Map.Entry<String, BlobInfo> removed : head.entrySet())
		{
			entries.add(new IndexFileEntry(RepoPath.fromString(removed.getKey()), null, removed.getValue()));
		}
		File indexFile = handle.getIndexFile();
		// A missing index file yields the epoch, so IndexComparer's racy check finds no stat time
		// that falls before it.
		Instant indexTime = indexFile.exists() ? Files.getLastModifiedTime(indexFile.toPath()).toInstant() : Instant.EPOCH;
		return new GitIndex(new IndexContent(entries), repository.getConfig().getBoolean("core", "ignorecase", false), indexTime, workingTree);
	}

	private static ObjectHash hashOf(DirCacheEntry entry)
	{
		return entry != null ? new ObjectHash(entry.getObjectId()) : null;
	}

	public static MergeStage getStage(IndexItem item)
	{
		IndexStat stat = item.getStat();
		return stat != null ? stat.getStage() : null;
	}
}
