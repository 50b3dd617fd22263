/*
 * isRemoved answers for one absolute path at a time. It uses the path relative to the repository
 * root, the scanned ranges, the map of entries the scan reported, and a filter of directories to
 * keep.
 */
package norterex;

import java.util.Map;

/**
 * Tells a tree update which nodes below a repository root its scan no longer reports.
 */
public final class NodeTreeWalker {
    private final FilePath root;
    private final TreeRanges ranges;
    private final Map<FilePath, String> reported;
    private final NodeFilter keep;

    public NodeTreeWalker(FilePath root, TreeRanges ranges, Map<FilePath, String> reported, NodeFilter keep) {
        this.root = root;
        this.ranges = ranges;
        this.reported = reported;
        this.keep = keep;
    }

    public boolean isRemoved(FilePath key, ModelTree tree, boolean directory) {
        FilePath relative = key.tryRelativize(root);
        String state = relative != null ? reported.get(relative) : null;
        // directory entries read "path/ ..."
        if (relative == null || !ranges.isInRange(relative)
            || state != null && state.startsWith(relative + "/") == directory) {
            // Not removed when the path lies outside root or outside the scanned ranges, or when
            // the scan reported it as the same kind: a directory's state must start with
            // "relative/" and a file's must not.
            return false;
        }
        // Walks the ancestors from the directory itself (or from a file's parent) up to, but
        // excluding, root; any existing ancestor that keep accepts preserves the path.
        for (FilePath p = directory ? key : key.getParent(); !p.equals(root); p = p.getParent()) {
            ModelDirectory node = tree.getDirectory(p, false);
            if (node != null && keep.accept(node)) {
                return false;
            }
        }
        // The repository root itself, whose relative path is empty, is never reported as removed.
        return !relative.isEmpty();
    }
}
