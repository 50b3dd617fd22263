/*
 * Holds a blame line history as a loose value that is null, a single HistoryEntry or a HistorySet;
 * most helpers throw UnknownEntryException on any other type. merge combines two values, letting
 * the AgeFilter choose which entry survives on a shared blame line, then caps the result at a
 * limit and marks it truncated. commitsOf and distinctCommits turn a value into commits. Pruning
 * writes the visited flag on entry objects that sets made by merge and copyOf share.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class HistorySet {

	/**
	 * Orders entries by commit id text, for the commit list of commitsOf and for choosing which
	 * entries a limit drops.
	 */
	private static final Comparator byText = (Comparator<HistoryEntry>) (entry1, entry2) -> Strings.compare(entry1.commit.getId(), entry2.commit.getId());

	public static Object createEntry(@NotNull Commit c, @Nullable BlameLine blame, int order) {
		return new HistoryEntry(c, blame, order);
	}

	@NotNull
	public static Collection commitsOf(@Nullable Object object) {
		if (object == null) {
			return Collections.emptySet();
		} else if (object instanceof HistoryEntry) {
			HistoryEntry entry = (HistoryEntry) object;
			return Collections.singleton(entry.commit);
		} else if (object instanceof HistorySet) {
			HistorySet set = (HistorySet) object;
			// Prunes the set's own list in place, so reading commits changes the set.
			pruneDuplicates(set.entries, set.filter);
			return Lists.sorted(set.entries, byText).stream()
					.map(entry -> ((HistoryEntry) entry).commit)
					.toList();
		} else {
			throw new UnknownEntryException();
		}
	}

	public static List distinctCommits(@Nullable Object object) {
		List objects;
		if (object == null) {
			objects = Collections.emptyList();
		} else if (object instanceof HistoryEntry) {
			HistoryEntry entry = (HistoryEntry) object;
			objects = Collections.singletonList(entry.commit);
		} else if (object instanceof HistorySet) {
			HistorySet set = (HistorySet) object;
			Set seen = new HashSet<>();
			List result = new ArrayList<>();
			// Sorted by order, keeping the first entry per commit, without pruning: X at 3, Y at
			// 1, X at 2 give [Y, X].
			List commits = (List) Lists.sorted(set.entries, Comparator.comparingInt((HistoryEntry entry) -> entry.order))
					.stream()
					.map(entry -> ((HistoryEntry) entry).commit)
					.collect(Collectors.toUnmodifiableList());
			for (Commit commit : (List<Commit>) commits) {
				if (seen.add(commit)) {
					result.add(commit);
				}
			}
			objects = result;
		} else {
			throw new UnknownEntryException();
		}

		return objects;
	}

	@Nullable
	public static Object merge(@Nullable Object leftO, @Nullable Object rightO, int limit, @NotNull AgeFilter filter) {
		// A null right returns the left value itself; a null left returns a copy of the right with
		// this filter.
		if (rightO == null) {
			return leftO;
		} else if (leftO == null) {
			return copyOf(rightO, filter);
		} else {
			if (leftO instanceof HistoryEntry && rightO instanceof HistoryEntry) {
				HistoryEntry leftEntry = (HistoryEntry) leftO;
				HistoryEntry rightEntry = (HistoryEntry) rightO;
				// Entries without blame lines or on different lines are not compared by order, so
				// both go into a new set that is returned without pruning or limiting.
				if (leftEntry.blame == null || rightEntry.blame == null || leftEntry.blame.getLine() != rightEntry.blame.getLine()) {
					HistorySet newSet = new HistorySet(limit, filter);
					newSet.entries.add(leftEntry);
					newSet.entries.add(rightEntry);
					return newSet;
				}
				// With olderEqual, left order 3 and right order 5 make newYounger true and
				// newOlder false, so the right entry alone is returned; when both or neither hold,
				// as for equal orders, a set is built below.
				boolean newYounger = precedes(rightEntry, leftEntry, filter);
				boolean newOlder = precedes(leftEntry, rightEntry, filter);
				if (newYounger && !newOlder) {
					return rightEntry;
				} else if (!newYounger && newOlder) {
					return leftEntry;
				}
			}

			List lefts = entriesOf(leftO);
			List rights = entriesOf(rightO);

			// The limit applies after pruning: any excess is cut by sorting on commit id and
			// dropping from the end, which marks the set truncated.
			HistorySet newSet = new HistorySet(Math.max(lefts.size() + rights.size(), limit), filter);
			newSet.entries.addAll(lefts);
			newSet.entries.addAll(rights);
			newSet.truncated = isTruncated(leftO) || isTruncated(rightO);
			pruneDuplicates(newSet.entries, filter);
			if (newSet.entries.size() > limit) {
				newSet.entries = Lists.sorted(newSet.entries, byText);
				while (newSet.entries.size() > limit) {
					newSet.truncated = true;
					newSet.entries.removeLast();
				}
			}
			return newSet;
		}
	}

	/**
	 * olderEqual prefers the larger or equal order, younger the smaller order or the same object,
	 * and all accepts both sides.
	 */
	private static boolean precedes(HistoryEntry left, HistoryEntry right, @NotNull AgeFilter filter) {
		if (filter == AgeFilter.olderEqual) {
			return left.order >= right.order;
		} else if (filter == AgeFilter.younger) {
			return left == right || left.order < right.order;
		} else if (filter == AgeFilter.all) {
			return true;
		} else {
			throw new UnknownEntryException();
		}
	}

	@NotNull
	private static List entriesOf(@Nullable Object object) {
		if (object == null) {
			return Collections.emptyList();
		} else if (object instanceof HistoryEntry) {
			HistoryEntry entry = (HistoryEntry) object;
			return Collections.singletonList(entry);
		} else if (object instanceof HistorySet) {
			HistorySet set = (HistorySet) object;
			return set.entries;
		} else {
			throw new UnknownEntryException();
		}
	}

	@Nullable
	public static Object copyOf(@Nullable Object object, @NotNull AgeFilter filter) {
		if (object == null) {
			return null;
		} else if (object instanceof HistoryEntry) {
			return object;
		} else if (object instanceof HistorySet) {
			HistorySet set = (HistorySet) object;
			HistorySet newSet = new HistorySet(set.entries.size(), filter);
			newSet.entries = new ArrayList<>(set.entries);
			newSet.truncated = set.truncated;
			return newSet;
		} else {
			throw new UnknownEntryException();
		}
	}

	public static boolean isTruncated(@Nullable Object object) {
		return object instanceof HistorySet && ((HistorySet) object).truncated;
	}


	// ----------------------------------------------------------------------

	@NotNull
	private final AgeFilter filter;
	private List entries;
	private boolean truncated;

	private HistorySet(int limit, @NotNull AgeFilter filter) {
		entries = new ArrayList<>(Math.min(limit, 1000));  // initial capacity is capped
		this.filter = filter;
	}

	@Override
	public String toString() {
		return entries.toString();
	}

	/**
	 * Example with olderEqual on one line: A at order 2 then B at order 4 both pass the first
	 * loop, B ends as the line's best, and the second loop keeps only B.
	 */
	private static void  pruneDuplicates(Collection entries, @NotNull AgeFilter filter) {  // keeps per blame line only the entries preferred by the filter
		if (filter == AgeFilter.all) {
			return;
		}

		// Stale flags from earlier prunes are cleared; the first loop then uses visited to skip
		// repeated references to one entry.
		for (HistoryEntry entry : (Collection<HistoryEntry>) entries) {
			entry.visited = false;
		}

		BlameSourceKey sourceKey = null;
		LineMap lines = null;
		List lineless = null;  // blame == null
		List pruned = null;
		for (Iterator iter = entries.iterator(); iter.hasNext(); ) {
			HistoryEntry entry = (HistoryEntry) iter.next();
			if (entry.visited) {
				continue;
			}

			entry.visited = true;
			BlameLine blame = entry.blame;
			if (blame == null) {
				if (lineless == null) {
					lineless = new ArrayList<>(entries.size());
				}
				lineless.add(entry);
				continue;
			}

			BlameSourceKey key = blame.getSourceKey();
			if (sourceKey == null) {
				sourceKey = key;
				lines = sourceKey.createLineMap();
			} else {
				// All line entries must share one source key, since the line map built from the
				// first key is reused.
				Checks.assertTrue(key == sourceKey);
			}

			if (pruned == null) {
				pruned = new ArrayList<>(entries.size());
			}
			HistoryEntry prevEntry = lines.get(blame);
			if (prevEntry != null && !precedes(entry, prevEntry, filter)) {
				continue;
			}
			lines.put(entry.blame, entry);
			pruned.add(entry);
		}
		// Refilled in place: line entries that survived, in first-pass order, then the lineless
		// ones.
		entries.clear();

		if (pruned != null) {
			for (Iterator iter = pruned.iterator(); iter.hasNext(); ) {
				((HistoryEntry) iter.next()).visited = false;
			}
			for (Iterator iter = pruned.iterator(); iter.hasNext(); ) {
				HistoryEntry entry = (HistoryEntry) iter.next();
				if (entry.visited) {
					continue;
				}
				entry.visited = true;
				HistoryEntry prevEntry = Checks.notNull(lines.get(Checks.notNull(entry.blame)));
				if (precedes(entry, prevEntry, filter)) {
					entries.add(entry);
				}
			}
		}

		if (lineless != null) {
			entries.addAll(lineless);
		}
	}
}
