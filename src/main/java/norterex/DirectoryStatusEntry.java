/*
 * Adapts a scanned directory status to the node model: the path becomes a FilePath, the state
 * becomes a directory type, and the scan depth becomes a walk mode.
 */
package norterex;

public final class DirectoryStatusEntry {
    private final DirStatus status;
    private final ScanDepth depth;

    public DirectoryStatusEntry(DirStatus status, ScanDepth depth) {
        this.status = status;
        this.depth = depth;
    }

    public FilePath getPath() { return FilePath.of(status.getPath().getPathString()); }

    public DirectoryType getType() {
        return switch (status.getState()) {
            case UNTRACKED -> DirectoryType.ADDED;
            case IGNORED -> DirectoryType.IGNORED;
            case MISSING -> DirectoryType.MISSING;
            // Tracked and skipped directories both count as normal.
            default -> DirectoryType.NORMAL;
        };
    }

    /**
     * Any depth other than RECURSIVE walks only the directory itself.
     */
    public WalkMode getMode() { return depth == ScanDepth.RECURSIVE ? WalkMode.RECURSIVE : WalkMode.SELF; }

    @Override
    public String toString() { return getPath() + "/ " + status.getState() + " " + depth; }
}
