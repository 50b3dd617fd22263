/*
 * Carries the status of an attempt to read an index. read reports OK when a parsed index is passed
 * in and NO_INDEX when it is null, while readWithoutRepository always reports NO_REPOSITORY.
 */
package norterex;

import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

public final class IndexReadResult {
    private final ReadStatus status;

    private IndexReadResult(ReadStatus status) {
        this.status = status;
    }

    public static IndexReadResult read(Path path, FilePath repo, @Nullable IndexReadResult last,
                                       GitRepository repository, @Nullable RawIndex index, boolean requireIndexFile) {
        // a missing index file is read as an empty index, as git does
        return new IndexReadResult(index != null ? ReadStatus.OK : ReadStatus.NO_INDEX);
    }

    public static IndexReadResult readWithoutRepository(Path path, @Nullable IndexReadResult last,
                                                        boolean requireIndexFile) {
        return new IndexReadResult(ReadStatus.NO_REPOSITORY);
    }

    public ReadStatus getStatus() { return status; }
}
