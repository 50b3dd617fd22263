package norterex;

import java.time.Instant;
import java.util.EnumSet;

import org.eclipse.jgit.dircache.DirCacheEntry;

public final class IndexStat
{
	private final ObjectHash objectHash;
	private final ObjectType objectType;
	private final long size;
	private final Instant lastModified;
	private final EntryState state;
	private final MergeStage stage;
	public final ObjectHash oursHash;
	public final ObjectHash theirsHash;

	public IndexStat(DirCacheEntry entry, int stages, ObjectHash oursHash, ObjectHash theirsHash, boolean uninitialized)
	{
		this.objectHash = new ObjectHash(entry.getObjectId());
		this.objectType = ObjectType.of(entry.getFileMode());
		this.size = entry.getLength() & 0xffffffffL;
		this.lastModified = entry.getLastModifiedInstant();
		this.stage = MergeStage.of(stages);
		this.oursHash = oursHash;
		this.theirsHash = theirsHash;
		boolean[] flags = { entry.isAssumeValid(), entry.isSkipWorkTree(), entry.isIntentToAdd(), uninitialized };
		EnumSet<EntryFlag> set = EnumSet.noneOf(EntryFlag.class);
		for (int i = 0; i < flags.length; i++)
		{
			if (flags[i])
			{
				set.add(EntryFlag.values()[i]);
			}
		}
		this.state = new EntryState(set);
	}

	public static ObjectHash getObjectHashOf(IndexStat stat)
	{
		return stat != null ? stat.objectHash : null;
	}

	public static EntryState getStateOf(IndexStat stat)
	{
		return stat != null ? stat.state : null;
	}

	public ObjectHash getObjectHash()
	{
		return objectHash;
	}

	public ObjectType getObjectType()
	{
		return objectType;
	}

	public long getSize()
	{
		return size;
	}

	public int getModificationTime()
	{
		return (int)lastModified.getEpochSecond();
	}

	public Instant getLastModified()
	{
		return lastModified;
	}

	public MergeStage getStage()
	{
		return stage;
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
