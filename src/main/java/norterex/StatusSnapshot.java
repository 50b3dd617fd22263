/*
 * Stores each scanned entry's string form by path and collects the entries whose string differs
 * from the previous scan's, plus any entry added with force set. commit copies the current entries
 * into the previous map, so the next scan is compared against this one. The package constructor
 * keeps the given map itself, so commit also changes the caller's map.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The entries a working tree scan reported by relative path, to tell the next scan what changed.
 */
public final class StatusSnapshot {
    private Map<FilePath, String> entries = new HashMap<>();
    private final Map<FilePath, String> previous;
    private final List<Object> changes = new ArrayList<>();

    public StatusSnapshot() {
        this(new HashMap<>());
    }

    StatusSnapshot(Map<FilePath, String> previous) {
        this.previous = previous;
    }

    public Map<FilePath, String> getEntries() { return entries; }

    public void setEntries(Map<FilePath, String> entries) { this.entries = entries; }

    List<Object> getChanges() { return changes; }

    void add(FilePath path, Object entry, boolean force) {
        // Changes are judged by toString equality, so an entry's toString must reflect every field
        // that matters. A path missing from previous always counts as changed.
        String state = entry.toString();
        entries.put(path, state);
        if (force || !state.equals(previous.get(path))) {
            changes.add(entry);
        }
    }

    void commit() {
        // Clearing first drops paths that this scan did not report.
        previous.clear();
        previous.putAll(entries);
    }
}
