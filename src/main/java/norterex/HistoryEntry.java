/*
 * One commit in a line's history, with its optional blame line, an order number that HistorySet
 * compares, and a visited flag for pruning.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class HistoryEntry {
	@NotNull final Commit commit;
	@Nullable final BlameLine blame;
	final int order;
	/**
	 * Marks the entry as already handled while pruning.
	 */
	boolean visited;

	HistoryEntry(@NotNull Commit commit, @Nullable BlameLine blameLine, int order) {
		this.commit = commit;
		blame = blameLine;
		this.order = order;
	}

	@Override
	public String toString() {
		return commit.getId();
	}
}
