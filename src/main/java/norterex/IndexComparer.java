/*
 * Compares index entries against working-tree files to report what changed. getEntryKind
 * classifies an item against HEAD alone. compare checks type, executable bit, size and timestamp
 * from the stat, and hashes the file only when those cannot settle the question or when a
 * conflict, hashAlways or a racy timestamp requires it. prepare must run before compare because it
 * sets compareContent, hashAlways and the tree cache, and the repository passed there replaces the
 * one given to create.
 */
package norterex;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.Instant;
import java.util.function.Supplier;

import org.eclipse.jgit.lib.*;
import org.eclipse.jgit.lib.CoreConfig.EolStreamType;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.eclipse.jgit.util.io.EolStreamTypeUtil;

public final class IndexComparer
{
	private static final DebugLog traceLog = DebugLogs.getLog("norterex.status.trace");
	private final GitIndex index;
	private final boolean racyCheck;
	private GitRepository repository;
	private boolean compareContent;
	private boolean hashAlways;
	private IndexTreeCache treeCache;

	private IndexComparer(GitIndex index, GitRepository repository, boolean racyCheck)
	{
		this.index = index;
		this.repository = repository;
		this.racyCheck = racyCheck;
	}

	public static IndexComparer create(GitIndex index, GitRepository repository, GitEnvironment environment, boolean racyCheck)
	{
		return new IndexComparer(index, repository, racyCheck);
	}

	public void prepare(boolean ignoreCase, boolean compareContent, boolean hashAlways, GitRepository repository)
	{
		this.compareContent = compareContent;
		this.hashAlways = hashAlways;
		this.repository = repository;
		// Builds a fresh tree cache from the index root on every call.
		this.treeCache = new IndexTreeCache(index.getContent().getRoot());
	}

	public static boolean isTracing()
	{
		return traceLog.isTraceEnabled();
	}

	public static void trace(RepoPath path, Supplier<String> message)
	{
		// The supplier defers building the message until tracing is enabled.
		if (isTracing())
		{
			traceLog.trace(path + ": " + message.get());
		}
	}

	public static IndexKind getEntryKind(IndexItem item)
	{
		IndexStat stat = item.getStat();
		BlobInfo head = item.getBlobInfo();
		if (stat == null || stat.getStage() != null || head == null)
		{
			// No stat with a HEAD blob is REMOVED, a stage is CONFLICTED, and a stat without a
			// HEAD blob is ADDED; with neither stat nor HEAD blob the result is null.
			return stat != null ? stat.getStage() != null ? IndexKind.CONFLICTED : IndexKind.ADDED : head != null ? IndexKind.REMOVED : null;
		}
		// UNCHANGED needs both the same blob hash and the same object type, so a change of
		// executable type alone counts as MODIFIED.
		return stat.getObjectHash().equals(head.getBlobHash()) && stat.getObjectType() == head.getObjectType() ? IndexKind.UNCHANGED : IndexKind.MODIFIED;
	}

	public CompareResult compare(IndexItem item, FileInfo info, CompareListener listener) throws IOException
	{
		IndexStat stat = item.getStat();
		if (stat == null)
		{
			// An item without an index stat yields a fixed result without touching the file.
			return new CompareResult(true, false, true, true, false, false, null);
		}
		ObjectType type = stat.getObjectType();
		// Only a switch between symlink and non-symlink counts as a type change; regular and
		// executable files are alike here.
		boolean typeChanged = (type == ObjectType.SYMLINK) != (info.getType() == FileType.SYMLINK);
		// The executable bit is compared only when core.filemode is on and neither side is a
		// symlink.
		boolean modeChanged = !typeChanged && type != ObjectType.SYMLINK && repository.getConfig().isFileMode() && (type == ObjectType.EXECUTABLE) != info.isExecutable();
		// JGit writes size 0 for racily clean entries: then only the content tells
		boolean sizeChanged = stat.getSize() != 0 && stat.getSize() != (info.getSize() & 0xffffffffL);
		Instant time = stat.getLastModified();
		long nanos = info.getModifiedNanos();
		// Seconds must match, and nanoseconds are compared only when the index stores them: a stat
		// of 100 s with nano 0 matches a file modified at 100.5 s.
		boolean timeChanged = time.getEpochSecond() != nanos / 1000000000L || time.getNano() != 0 && time.getNano() != nanos % 1000000000L;
		// Racy means size 0 in the index or, with racyCheck, a stat time not before the index
		// file's time, so a same-moment edit could otherwise hide.
		boolean racy = stat.getSize() == 0 || racyCheck && !time.isBefore(index.getIndexTime());
		boolean conflict = stat.getStage() != null;
		ObjectHash hash;
		try
		{
			// Hashes only when the type is unchanged and the entry is conflicted, hashAlways is
			// set, or content comparison is on with a matching size and a changed or racy time.
			hash = !typeChanged && (conflict || hashAlways || !sizeChanged && compareContent && (timeChanged || racy)) ? hash(info, repository) : null;
		}
		catch (AccessDeniedException e)
		{
			// An unreadable file yields a result with only its sixth flag set instead of an
			// exception.
			return new CompareResult(false, false, false, false, false, true, null);
		}
		if (conflict)
		{
			// Matching the ours hash resolves as ours and clears the first flag, the one
			// contentModified fills below; matching theirs, matching neither, or having no hash
			// keeps it set.
			ConflictResolution resolution = hash == null ? ConflictResolution.unresolved : hash.equals(stat.oursHash()) ? ConflictResolution.equalsOurs : hash.equals(stat.theirsHash()) ? ConflictResolution.equalsTheirs : ConflictResolution.unresolved;
			return new CompareResult(resolution != ConflictResolution.equalsOurs, false, false, false, typeChanged, false, resolution);
		}
		boolean contentModified = typeChanged || sizeChanged || hash != null && !hash.equals(stat.getObjectHash());
		if (hash != null)
		{
			// Every hashed comparison is reported to the listener together with whether the
			// content matched.
			listener.contentCompared(info.path, !contentModified);
		}
		// Null means clean; a timestamp-only change is reported only when no hash settled the
		// content.
		return contentModified || modeChanged || hash == null && timeChanged ? new CompareResult(contentModified, modeChanged, sizeChanged, timeChanged, typeChanged, false, null) : null;
	}

	private static ObjectHash hash(FileInfo info, GitRepository repository) throws IOException
	{
		Path file = info.getFile();
		ObjectInserter.Formatter formatter = new ObjectInserter.Formatter();
		if (info.getType() == FileType.SYMLINK)
		{
			// A symlink is hashed as a blob of its target path string in UTF-8.
			return new ObjectHash(formatter.idFor(Constants.OBJ_BLOB, Files.readSymbolicLink(file).toString().getBytes(StandardCharsets.UTF_8)));
		}
		// DIRECT, kept when the walk finds nothing, means the bytes are hashed as stored.
		EolStreamType eol = EolStreamType.DIRECT;
		try (TreeWalk walk = new TreeWalk(repository.getHandle()))
		{
			// the line endings git converts on check-in (core.autocrlf, text/eol attributes)
			walk.addTree(new FileTreeIterator(repository.getHandle()));
			walk.setFilter(PathFilter.create(info.path.getPathString()));
			walk.setRecursive(true);
			if (walk.next())
			{
				eol = walk.getEolStreamType(TreeWalk.OperationType.CHECKIN_OP);
			}
		}
		try (InputStream stream = Files.newInputStream(file))
		{
			if (eol != EolStreamType.DIRECT)
			{
				// Converted content is read fully, because its length can differ from the file
				// size that the blob header needs.
				return new ObjectHash(formatter.idFor(Constants.OBJ_BLOB, EolStreamTypeUtil.wrapInputStream(stream, eol).readAllBytes()));
			}
			// Unconverted content is streamed, with the on-disk size used as the blob length.
			return new ObjectHash(formatter.idFor(Constants.OBJ_BLOB, Files.size(file), stream));
		}
	}

	public GitIndex getIndex()
	{
		return index;
	}

	public IndexTreeCache getTreeCache()
	{
		return treeCache;
	}

	public LfsConfig getLfsConfig()
	{
		// Built from the current repository on each call, so it reflects the repository set by
		// prepare.
		return LfsConfig.of(repository);
	}

	public boolean isDescendingAllowed()
	{
		// Descending is allowed only when the index holds at least one submodule.
		return !index.getContent().getSubmodules().isEmpty();
	}
}
