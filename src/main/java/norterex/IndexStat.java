/*
 * Per-path stat data taken from a JGit DirCache entry: object id, type, unsigned size,
 * modification time, flags, merge stage and the ours and theirs hashes. Static helpers read the
 * hash or the flags from a stat that may be null.
 */
package norterex;

import java.time.Instant;
import java.util.stream.*;

import org.eclipse.jgit.dircache.DirCacheEntry;

public record IndexStat(ObjectHash getObjectHash, ObjectType getObjectType, long getSize, Instant getLastModified, EntryState state, MergeStage getStage, ObjectHash oursHash, ObjectHash theirsHash)
{
	public static IndexStat of(DirCacheEntry entry, int stages, ObjectHash oursHash, ObjectHash theirsHash, boolean uninitialized)
	{
		boolean[] flags = { entry.isAssumeValid(), entry.isSkipWorkTree(), entry.isIntentToAdd(), uninitialized };
		// Flag i of the array becomes EntryFlag.values()[i], so EntryFlag's constants must stay in
		// the order assume-valid, skip-worktree, intent-to-add, uninitialized.
		EntryState state = new EntryState(IntStream.range(0, flags.length).filter(i -> flags[i]).mapToObj(i -> EntryFlag.values()[i]).collect(Collectors.toSet()));
		// The index stores the length in 32 bits; the mask reads it as unsigned, so -1 becomes
		// 4294967295.
		return new IndexStat(new ObjectHash(entry.getObjectId()), ObjectType.of(entry.getFileMode()), entry.getLength() & 0xffffffffL, entry.getLastModifiedInstant(), state, MergeStage.of(stages), oursHash, theirsHash);
	}

	public static ObjectHash getObjectHashOf(IndexStat stat)
	{
		return stat != null ? stat.getObjectHash : null;
	}

	public static EntryState getStateOf(IndexStat stat)
	{
		return stat != null ? stat.state : null;
	}

	public int getModificationTime()
	{
		// The cast keeps only the low 32 bits of the epoch seconds.
		return (int)getLastModified.getEpochSecond();
	}

	public boolean isAssumeValid()
	{
		return state.has(EntryFlag.ASSUME_VALID);
	}

	public boolean isSkipWorktree()
	{
		return state.has(EntryFlag.SKIP_WORKTREE);
	}

	public boolean isIntentToAdd()
	{
		return state.has(EntryFlag.INTENT_TO_ADD);
	}
}
