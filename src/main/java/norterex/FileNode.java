/*
 * Immutable tree node for a file, adding visit information, length, modification time and depth to
 * the base node data. withVisit is the only way to change the visit: it copies every other field
 * of an existing node into a new one and leaves the original as it was.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class FileNode extends BaseFileNode {
    /**
     * Null when the node carries no visit information.
     */
    private final VisitInfo visit;
    private final long length;
    private final long modificationTime;
    private final Depth depth;

    public FileNode(FilePath key, FilePath relativePath, FilePath path, FilePath checkedPath, RepoIndex index,
                    FileType fileType, @Nullable IndexFileInfo indexInfo, @Nullable SubmoduleStatusEntry submodule,
                    ContentState contentState, @Nullable VisitInfo visit, boolean tracked, FilterState filterState,
                    long length, long modificationTime, Depth depth) {
        super(key, relativePath, index, contentState, submodule);
        this.visit = visit;
        this.length = length;
        this.modificationTime = modificationTime;
        this.depth = depth;
    }

    private FileNode(FileNode node, @Nullable VisitInfo visit) {
        // Reads the base fields directly, passing the source's fileState where the public
        // constructor passes contentState.
        super(node.key, node.relativePath, node.index, node.fileState, node.submodule);
        this.visit = visit;
        this.length = node.length;
        this.modificationTime = node.modificationTime;
        this.depth = node.depth;
    }

    public static FileNode withVisit(FileNode node, @Nullable VisitInfo visit) {
        return new FileNode(node, visit);
    }

    @Nullable
    public VisitInfo getVisit() { return visit; }

    public long getLength() { return length; }

    public long getModificationTime() { return modificationTime; }

    public Depth getDepth() { return depth; }
}
