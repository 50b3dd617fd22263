/*
 * Maps line numbers of one blame source to history entries, asserting on every get and put that
 * the line belongs to that source.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

final class LineMap {
	private final BlameSourceKey sourceKey;
	private final Map<Integer, HistoryEntry> entries = new HashMap<>();

	LineMap(BlameSourceKey sourceKey) {
		this.sourceKey = sourceKey;
	}

	public HistoryEntry get(BlameLine line) {
		// Keys are compared by identity, not equals.
		Checks.assertTrue(line.getSourceKey() == sourceKey);
		return entries.get(line.getLine());
	}

	public void put(BlameLine line, HistoryEntry entry) {
		Checks.assertTrue(line.getSourceKey() == sourceKey);
		entries.put(line.getLine(), entry);
	}
}
