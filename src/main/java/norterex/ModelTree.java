/*
 * Stores file and directory nodes in maps keyed by path, with pending maps that take writes
 * between prepareUpdate and update. walk collects every directory key under a root, including
 * ancestors of stored nodes, groups files and child directories by parent, and recurses from the
 * root. update drops nodes the walker reports removed, merges the pending nodes in and reports
 * each touched directory.
 */
package norterex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nullable;

/**
 * The file and directory nodes of the model by key. An update collects new nodes apart and applies them at once.
 */
public final class ModelTree {
    public interface Visitor {
        VisitResult visit(FilePath key, @Nullable ModelDirectory node, @Nullable ModelDirectory parent,
                          List<? extends ModelFile> files, List<ChildEntry> children, TraversalOrder event);
    }

    private final Map<FilePath, ModelDirectory> directories = new HashMap<>();
    private final Map<FilePath, ModelFile> files = new HashMap<>();
    private final Map<FilePath, ModelDirectory> newDirectories = new HashMap<>();
    private final Map<FilePath, ModelFile> newFiles = new HashMap<>();
    /**
     * Set between prepareUpdate and update; while it is set, putFile and addDirectory go to the
     * pending maps.
     */
    private boolean updating;

    public void walk(FilePath root, TraversalOrder order, Visitor visitor) {
        // Sorted by FilePathOrder, so each children list comes out in that order.
        Set<FilePath> keys = new TreeSet<>(FilePathOrder.DEFAULT);
        files.keySet().forEach(key -> addWithParents(root, key.getParent(), keys));
        directories.keySet().forEach(key -> addWithParents(root, key, keys));
        Map<FilePath, List<ModelFile>> filesByDir = files.values().stream()
            .collect(Collectors.groupingBy(file -> file.getKey().getParent()));
        // Directories known only as ancestors of files get a child entry with a null node.
        Map<FilePath, List<ChildEntry>> children = keys.stream().filter(key -> !key.equals(root))
            .collect(Collectors.groupingBy(FilePath::getParent,
                Collectors.mapping(key -> new ChildEntry(key, directories.get(key)), Collectors.toList())));
        if (keys.contains(root)) {
            visit(root, null, order, visitor, filesByDir, children);
        }
    }

    private static void addWithParents(FilePath root, FilePath key, Set<FilePath> keys) {
        // Climbs toward root adding each path, stopping outside the root, at an already added path
        // or at the root: root /r and key /r/a/b adds /r/a/b, /r/a and /r.
        for (FilePath k = key; root.contains(k) && keys.add(k) && !k.equals(root); ) {
            k = k.getParent();
        }
    }

    private void visit(FilePath key, @Nullable ModelDirectory parent, TraversalOrder order, Visitor visitor,
                       Map<FilePath, List<ModelFile>> filesByDir, Map<FilePath, List<ChildEntry>> children) {
        ModelDirectory node = directories.get(key);
        List<ModelFile> dirFiles = filesByDir.getOrDefault(key, List.of());
        List<ChildEntry> dirs = children.getOrDefault(key, List.of());
        // A skipChildren result skips the children and the post-order visit too.
        if (order != TraversalOrder.postOrder
            && visitor.visit(key, node, parent, dirFiles, dirs, TraversalOrder.preOrder) == VisitResult.skipChildren) {
            return;
        }
        dirs.forEach(child -> visit(child.getKey(), node, order, visitor, filesByDir, children));
        if (order != TraversalOrder.preOrder) {
            visitor.visit(key, node, parent, dirFiles, dirs, TraversalOrder.postOrder);
        }
    }

    public void visit(FilePath root, NodeVisitor visitor) {
        // Keys with no directory node pass through; a false from the visitor skips the subtree.
        walk(root, TraversalOrder.preOrder, (key, node, parent, dirFiles, dirs, event) -> node == null
            || visitor.visit((BaseDirectoryNode) node, dirFiles, dirs, (BaseDirectoryNode) parent)
            ? VisitResult.continu : VisitResult.skipChildren);
    }

    @Nullable
    public ModelDirectory getDirectory(FilePath key, boolean pending) {
        return (pending ? newDirectories : directories).get(key);
    }

    @Nullable
    public ModelFile getFile(FilePath key, boolean pending) {
        return (pending ? newFiles : files).get(key);
    }

    public void putFile(FileNode node) {
        (updating ? newFiles : files).put(node.getKey(), node);
    }

    public void addDirectory(DirectoryNode node) {
        (updating ? newDirectories : directories).put(node.getKey(), node);
    }

    public void replaceDirectory(DirectoryNode node) {
        directories.put(node.getKey(), node);
    }

    public boolean invalidate(FilePath key) {
        // Non-short-circuit | clears the key from both maps and returns true if either held it.
        return newDirectories.remove(key) != null | directories.remove(key) != null;
    }

    public void prepareUpdate(FilePath root) {
        newFiles.clear();
        newDirectories.clear();
        updating = true;
    }

    public void update(FilePath root, NodeTreeWalker walker, TreeUpdateHandler handler) {
        Set<FilePath> touched = new HashSet<>(newDirectories.keySet());
        // A live file goes only if no pending file replaces it and the walker reports it removed,
        // touching its parent; || true keeps the match when the parent was already touched.
        files.keySet().removeIf(key -> !newFiles.containsKey(key) && walker.isRemoved(key, this, false)
            && (touched.add(key.getParent()) || true));
        // Removed directories touch themselves rather than a parent.
        directories.keySet().removeIf(key -> !newDirectories.containsKey(key) && walker.isRemoved(key, this, true)
            && (touched.add(key) || true));
        newFiles.values().forEach(file -> {
            files.put(file.getKey(), file);
            handler.fileUpdated(file);
            touched.add(file.getKey().getParent());
        });
        directories.putAll(newDirectories);
        newFiles.clear();
        newDirectories.clear();
        // Pending state ends before the directory callbacks, which get the live node, or null for
        // a removed directory.
        updating = false;
        touched.forEach(key -> handler.directoryUpdated(key, directories.get(key)));
    }
}
