/*
 * Describes a repository reference: a nullable name, a parent path, and a repository path and type
 * declared non-null.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RepoRef {

    FilePath getParentRef();

    @Nullable
    String getName();

    @NotNull
    FilePath getRepo();

    @NotNull
    RepositoryType getRepoType();
}
