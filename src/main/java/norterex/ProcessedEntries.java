/*
 * Records which index nodes were already handled, separately for the working tree and the index.
 */
package norterex;

import java.util.*;

public final class ProcessedEntries
{
	/**
	 * Identity sets, so two equal but distinct nodes count separately.
	 */
	private final Set<IndexNode> working = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Set<IndexNode> index = Collections.newSetFromMap(new IdentityHashMap<>());

	public boolean isProcessed(IndexNode node, boolean workingTree)
	{
		return (workingTree ? working : index).contains(node);
	}

	public void markProcessed(IndexNode node, boolean workingTree)
	{
		(workingTree ? working : index).add(node);
	}
}
