package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
    * TreeUpdateListener creates file and directory entries for changed files and directories
    * and notifies the TreeChangeListener of changes.
    */
final class TreeUpdateListener implements StatusVisitor {
    private static final ModelLogger LOG = ModelLoggers.get("norterex.model.update");

    private final ScanProgress progress;
    private final boolean cancellable;
    private final RepoIndex index;
    private final ModelTree tree;
    private final TreeChangeListener treeListener;
    private final Depth depth;

    /**
     * Holds only submodule nodes; applyChanges reads them to decide which roots stay.
     */
    private final List files = new ArrayList<>();
    /**
     * Holds only directories of type ADDED; registerEntries makes their ranges recursive.
     */
    private final List directories = new ArrayList<>();
    /**
     * Paths whose parent chain resolveParent has already checked, so each path is checked and
     * reset at most once.
     */
    private final Set visited = new HashSet<>();

    private boolean submoduleChanged;

    /**
     * Constructor.
     *
     * @param progress the progress used to check for cancellation
     * @param cancellable whether cancellation is checked
     * @param index the index to be used to build the model
     * @param treeListener the listener to notify on tree events
     * @param tree the model tree to update
     * @param depth the depth to give to created nodes
     */
    public TreeUpdateListener(ScanProgress progress, boolean cancellable,
                                        RepoIndex index, TreeChangeListener treeListener,
                                        ModelTree tree, @NotNull Depth depth) {
        this.progress = progress;
        this.cancellable = cancellable;
        this.index = index;
        this.tree = tree;
        this.treeListener = treeListener;
        this.depth = depth;
    }

    @Override
    public void visitFile(@NotNull FileStatusEntry entry) {
        if(LOG.isDebugEnabled()) {
            LOG.debug("  File: "+ entry);
        }
        // Regular files are added without visit information.
        addFile(entry, null);
    }

    @Override
    public void visitDirectory(@NotNull DirectoryStatusEntry dir, @NotNull WalkMode mode) {
        if(LOG.isDebugEnabled()) {
            LOG.debug("  Directory: "+ dir);
        }
        // Listeners are told before the node is added, once per directory.
        treeListener.fireTreeChanged();
        addDirectory(dir);
    }

    @Override
    public void visitSubmodule(@NotNull SubmoduleStatusEntry submodule) {
        addSubmodule(submodule);
    }

    @Override
    public boolean isCancelled() {
        // When cancellable is false, the progress is never queried.
        return cancellable && this.progress.isCancelled();
    }

    public boolean isSubmoduleChanged() {
        return submoduleChanged;
    }

    public List getFiles() {
        return files;
    }

    public List getDirectories() {
        return directories;
    }


    private FileNode addFile(
            @NotNull FileStatusEntry entry, @Nullable VisitInfo visit) {
        FilePath path = entry.getPath();
        Checks.notNull(path);
        FilePath key = entry.getRelativePath();
        FilePath keyPath = this.index.getRoot().resolve(key);
        FilePath keyUnix = checkedPath(keyPath);
        FileNode node = new FileNode(keyPath, key, path, keyUnix,
                this.index, entry.getFileType(), entry.getIndexInfo(),
                null, entry.getContentState(), visit, entry.isTracked(), entry.getFilterState(),
                entry.getLength(), entry.getModificationTime(), depth);
        tree.putFile(node);
        return node;
    }

    private void addDirectory(DirectoryStatusEntry entry) {
        FilePath path = entry.getPath();
        FilePath keyPath = this.index.getRoot().resolve(path);
        FilePath keyUnix = checkedPath(keyPath);
        DirectoryType newType = entry.getType();

        // Resolving the parent chain may invalidate former submodule nodes. A null result gives
        // the new node NONE states instead of inherited ones.
        final BaseDirectoryNode parent = resolveParent(keyPath);
        final ChangeState parentStatus = parent != null ? parent.getTreeStatus() : ChangeState.NONE;
        final ChangeState parentDirStatus = parent != null ? parent.getDirStatus() : ChangeState.NONE;
        // The entry's path is used as both the relative path and the path.
        final DirectoryNode node = new DirectoryNode(keyPath, path, path, keyUnix, this.index, newType, parentStatus,
                parentDirStatus, false, depth);
        tree.addDirectory(node);

        if(node.getType() == DirectoryType.ADDED) {
            directories.add(node);
        }
    }

    private void addSubmodule(@NotNull SubmoduleStatusEntry submodule) {
        FilePath path = submodule.getPath();
        FilePath key = this.index.getRoot().resolve(path);
        FilePath keyPath = submodule.getPath();
        FilePath keyUnix = this.index.getRoot().resolve(keyPath);
        FileType referenceType = submodule.getFileType();
        FilePath pathPath = checkedPath(keyUnix);
        FileNode node = new FileNode(keyUnix, path, keyPath, pathPath,
                this.index, referenceType, null, submodule,
                ContentState.NONE, null, true, FilterState.none, 0, 0, depth);

        if(submodule.getKind() != SubmoduleKind.NESTED_ROOT) {
            // not a nested root now

            // detect a former nested root
            final BaseFileNode oldEntry = (BaseFileNode) tree.getFile(node.getKey(), false);
            if(oldEntry != null &&
                    oldEntry.getKind() == SubmoduleKind.NESTED_ROOT) {
                LOG.warn("File " + oldEntry.getDisplayPath() + " turned from nested root into submodule.");
                submoduleChanged = true;
            }
        }

        tree.putFile(node);
        files.add(node);

        // detect former version of the submodule
        DirectoryNode oldNode = (DirectoryNode) tree.getDirectory(key, false);
        // An old directory counts if it is not an index root, or if it is the root of this same
        // index.
        if(oldNode != null &&
                (!oldNode.getRelativePath().isEmpty() ||
                oldNode.getIndex() == this.index)) {
            // looks like a normal directory was changed to a submodule:
            // for nested roots the node belongs to the current index
            LOG.warn("Directory " + oldNode.getDisplayPath() + " turned into submodule (or nested root).");
            markChanged(key);
        }
    }

    /**
     * Resolve the existing node of the path, resolving its parents first if necessary.
     *
     * A node of a former submodule is reset (in markChanged).
     *
     * @param path the current path
     * @return the existing node, or null if it or one of its parents was reset
     */
    @Nullable
    private BaseDirectoryNode resolveParent(FilePath path) {
        final BaseDirectoryNode oldEntry = (BaseDirectoryNode)
                tree.getDirectory(path, false);
        // already visited
        if(!visited.add(path)) {
            // A path seen before returns its current node without checking again.
            return oldEntry;
        }
        // ignore root
        if(path.equals(index.getRoot())) {
            return oldEntry;
        }

        FilePath parent = path.getParent();
        if(parent == null) {
            return oldEntry;
        }

        // resolve the parent first if needed
        if(!visited.contains(parent) && resolveParent(parent) == null) {
            // Recursion climbs to the index root or a path with no parent. A reset ancestor makes
            // every descendant resolve to null.
            return null;
        }

        // this node was a submodule
        if(oldEntry != null && oldEntry.getIndex() != index) {
            // A node owned by another index means this path used to be a submodule.
            LOG.warn("Submodule " + oldEntry.getDisplayPath() + " turned into normal directory.");
            markChanged(path);
            return null;
        }

        return oldEntry;
    }

    /**
     * Mark the model as changed and reset the node of the given path.
     */
    private void markChanged(FilePath path) {
        submoduleChanged = true;
        // The invalidation must succeed, or Checks.check fails.
        Checks.check(tree.invalidate(path));
    }

    /**
     * Returns the path unchanged; it only enforces model-thread access.
     */
    @NotNull
    private static FilePath checkedPath(FilePath path) {
        ModelThread.checkAccess();
        return path;
    }
}
