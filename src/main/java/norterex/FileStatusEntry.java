/*
 * Adapts a FileStatus to the file-entry shape, converting repository paths to FilePath and
 * deriving tracking, content and filter state from the status.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public final class FileStatusEntry {
    private final FileStatus status;

    public FileStatusEntry(FileStatus status) {
        this.status = status;
    }

    /**
     * The index path becomes getPath and the status path becomes getRelativePath; both go through
     * FilePath.of normalization.
     */
    public FilePath getPath() { return FilePath.of(status.getIndexPath().getPathString()); }

    public FilePath getRelativePath() { return FilePath.of(status.getPath().getPathString()); }

    /**
     * Every entry reports FILE, whatever is on disk.
     */
    public FileType getFileType() { return FileType.FILE; }

    @Nullable
    public IndexFileInfo getIndexInfo() { return status.getIndexInfo(); }

    public ContentState getContentState() { return ContentState.of(status.getWorkingTreeStatus().getKind()); }

    /**
     * Tracked means the status carries index information.
     */
    public boolean isTracked() { return status.getIndexInfo() != null; }

    public FilterState getFilterState() {
        // Any LFS state with a non-null kind counts as lfs.
        return status.getLfsState().getKind() != null ? FilterState.lfs : FilterState.none;
    }

    public long getLength() { return status.getSize(); }

    public long getModificationTime() { return status.getModified(); }

    @Override
    public String toString() {
        return status + " " + getFilterState() + " " + getLength() + " " + getModificationTime();
    }
}
