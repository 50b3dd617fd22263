/*
 * Decides whether a path belongs to the scan, either through the walk ranges or through modes
 * registered per path later. A recursive mode covers the path's whole subtree; other modes cover
 * only the path itself. The abort flag blocks applySnapshot, so an aborted scan neither marks
 * modified paths nor commits its snapshot.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * The relative paths a scan covers: its walk ranges and the paths registered after it.
 */
public final class TreeRanges {
    private final WalkRanges walkRanges;
    private final Map<FilePath, WalkMode> modes = new HashMap<>();
    private boolean aborted;

    public TreeRanges(WalkRanges walkRanges) {
        this.walkRanges = walkRanges;
    }

    public static void applySnapshot(@Nullable TreeRanges ranges, StatusSnapshot snapshot, Set<RepoPath> modified) {
        if (ranges != null && !ranges.aborted) {
            // Each modified path is set to recursive, so later checks include everything beneath
            // it.
            modified.forEach(path -> ranges.setMode(FilePath.of(path.getPathString()), WalkMode.RECURSIVE));
            snapshot.commit();
        }
    }

    public boolean isAborted() { return aborted; }

    public void abort() { aborted = true; }

    public boolean isInRange(FilePath path) {
        // Converts between FilePath and RepoPath through their string forms. The check of the
        // modes is linear in the number of registered paths.
        return walkRanges.includes(RepoPath.fromString(path.toString()), true) || modes.entrySet().stream().anyMatch(
            e -> e.getValue() == WalkMode.RECURSIVE ? e.getKey().contains(path) : e.getKey().equals(path));
    }

    /**
     * A path that already has a mode cannot be added again.
     */
    public boolean canAdd(FilePath path) { return !modes.containsKey(path); }

    public void setMode(FilePath path, WalkMode mode) { modes.put(path, mode); }
}
