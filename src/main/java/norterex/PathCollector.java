/*
 * Gathers the keys of directories reported during a tree update into a set, while file updates are
 * accepted but not recorded.
 */
package norterex;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Collects the paths of all updated directories.
 */
class PathCollector implements TreeUpdateHandler {
    private final Set paths = new HashSet<>();

    public PathCollector() {
    }

    public void onEntry(FileNode entry) {
    }

    public void addPath(FilePath key, @Nullable DirectoryNode node) {
        // The node argument is ignored, and duplicate keys collapse into one entry in the HashSet.
        paths.add(key);
    }

    public Set getPaths() {
        return paths;
    }

    @Override
    public void directoryUpdated(FilePath key, @Nullable ModelDirectory node) {
        addPath(key, (DirectoryNode) node);
    }

    @Override
    public void fileUpdated(ModelFile entry) {
        onEntry((FileNode) entry);
    }
}
