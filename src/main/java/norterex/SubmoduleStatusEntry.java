/*
 * Wraps a SubmoduleStatus for status visitors. It converts the tree path to a FilePath through its
 * path string and always reports the directory file type.
 */
package norterex;

public final class SubmoduleStatusEntry {
    private final SubmoduleStatus status;

    public SubmoduleStatusEntry(SubmoduleStatus status) {
        this.status = status;
    }

    public FilePath getPath() { return FilePath.of(status.getPath().getPathString()); }

    public SubmoduleKind getKind() { return status.getKind(); }

    public FileType getFileType() { return FileType.DIR; }

    @Override
    public String toString() { return status.toString(); }
}
