/*
 * A contract for computing a path's depth and resolving a path to a commit, with DEFAULT as the
 * do-nothing fallback.
 */
package norterex;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PathHandler {
    PathHandler DEFAULT = new DefaultPathHandler();

    int getDepth(@NotNull Path path);

    @Nullable
    Commit resolve(@NotNull Path path, @Nullable Commit head,
                   @Nullable FlowConfig flowConfig, @NotNull ResolveRequest request);
}
