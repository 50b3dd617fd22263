/*
 * Directory node in the tree model that adds a directory type and a new-subtree flag to the paths,
 * index, change states and depth kept by the base node. ADDED directories always report their own
 * status as CHANGED.
 */
package norterex;

public final class DirectoryNode extends BaseDirectoryNode {
    private final DirectoryType type;
    private final boolean newSubtree;

    public DirectoryNode(FilePath key, FilePath relativePath, FilePath path, FilePath checkedPath, RepoIndex index,
                         DirectoryType type, ChangeState treeStatus, ChangeState dirStatus, boolean newSubtree,
                         Depth depth) {
        super(key, relativePath, path, checkedPath, index, treeStatus, dirStatus, depth);
        this.type = type;
        this.newSubtree = newSubtree;
    }

    public DirectoryType getType() { return type; }

    public boolean hasNewSubtree() { return newSubtree; }

    // an untracked directory is a change of its parents, as an untracked file is
    @Override
    public ChangeState getDirStatus() { return type == DirectoryType.ADDED ? ChangeState.CHANGED : super.getDirStatus(); }

    /**
     * Only a node whose relative path is empty, which is the repository root itself, counts.
     */
    public boolean isRepositoryRoot() { return getRelativePath().isEmpty(); }
}
