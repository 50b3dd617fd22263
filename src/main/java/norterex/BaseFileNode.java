/*
 * Base for file entries of the model tree. The entry may also be a submodule: a file state is
 * always present, and a submodule status entry only for submodules. getStatus reduces both to one
 * FileStatus, and the submodule kind takes precedence when there is one.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A file or submodule entry of the model tree with the states its last scan reported.
 */
public abstract class BaseFileNode implements ModelFile {
    final FilePath key;
    final FilePath relativePath;
    final RepoIndex index;
    final ContentState fileState;
    /**
     * Null for plain files; the code below uses that to tell files from submodules.
     */
    final SubmoduleStatusEntry submodule;

    BaseFileNode(FilePath key, FilePath relativePath, RepoIndex index, ContentState fileState,
                 @Nullable SubmoduleStatusEntry submodule) {
        this.key = key;
        this.relativePath = relativePath;
        this.index = index;
        this.fileState = fileState;
        this.submodule = submodule;
    }

    @Override
    public FilePath getKey() { return key; }

    public FilePath getRelativePath() { return relativePath; }

    public ContentState getFileState() { return fileState; }

    @Nullable
    public SubmoduleKind getKind() { return submodule != null ? submodule.getKind() : null; }

    @Nullable
    public FileStatus getStatus() {
        // For a submodule the file state is ignored: UNCHANGED stays unchanged, UNVERSIONED counts
        // as added, and every other kind counts as modified.
        if (submodule != null) {
            return submodule.getKind() == SubmoduleKind.UNCHANGED ? FileStatus.UNCHANGED
                : submodule.getKind() == SubmoduleKind.UNVERSIONED ? FileStatus.ADDED : FileStatus.MODIFIED;
        }
        return switch (fileState) {
            // NONE gives no status at all; ADDED and UNVERSIONED both count as added, and any
            // state not listed, for example a deleted one, counts as modified.
            case NONE -> null;
            case UNCHANGED -> FileStatus.UNCHANGED;
            case ADDED, UNVERSIONED -> FileStatus.ADDED;
            case IGNORED -> FileStatus.IGNORED;
            default -> FileStatus.MODIFIED;
        };
    }

    public String getDisplayPath() { return "/" + key; }
}
