/*
 * Immutable base for directory nodes of the model tree. It stores the node's key and paths, the
 * repository index, two change states and a depth, all fixed at construction. Subclasses supply
 * the remaining ModelDirectory behaviour.
 */
package norterex;

/**
 * A directory of the model tree with the aggregated states of its subtree.
 */
public abstract class BaseDirectoryNode implements ModelDirectory {
    private final FilePath key;
    private final FilePath relativePath;
    private final FilePath path;
    private final FilePath checkedPath;
    private final RepoIndex index;
    private final ChangeState treeStatus;
    /**
     * The model gives each directory two separate change states, one as treeStatus and one as
     * dirStatus, and both are returned unchanged.
     */
    private final ChangeState dirStatus;
    private final Depth depth;

    protected BaseDirectoryNode(FilePath key, FilePath relativePath, FilePath path, FilePath checkedPath,
                                RepoIndex index, ChangeState treeStatus, ChangeState dirStatus, Depth depth) {
        this.key = key;
        this.relativePath = relativePath;
        this.path = path;
        this.checkedPath = checkedPath;
        this.index = index;
        this.treeStatus = treeStatus;
        this.dirStatus = dirStatus;
        this.depth = depth;
    }

    @Override
    public FilePath getKey() { return key; }

    public FilePath getRelativePath() { return relativePath; }

    public FilePath getPath() { return path; }

    public FilePath getCheckedPath() { return checkedPath; }

    public RepoIndex getIndex() { return index; }

    public ChangeState getTreeStatus() { return treeStatus; }

    public ChangeState getDirStatus() { return dirStatus; }

    public Depth getDepth() { return depth; }

    /**
     * The display path is the key's string form with a leading slash.
     */
    public String getDisplayPath() { return "/" + key; }
}
