/*
 * A no-op PathHandler that reports depth zero for every path and resolves no path to a commit.
 */
package norterex;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
    * Default implementation of PathHandler that resolves nothing.
    */
class DefaultPathHandler implements PathHandler {
    @Override
    public int getDepth(@NotNull Path path) {
        return 0;
    }

    @Override
    @Nullable
    public Commit resolve(@NotNull Path path, @Nullable Commit head,
                                        @Nullable FlowConfig flowConfig, @NotNull ResolveRequest request) {
        // Ignores all arguments, so callers must handle the null that the @Nullable return allows.
        return null;
    }
}
