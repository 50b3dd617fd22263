package norterex;

import org.eclipse.jgit.lib.RepositoryState;
import org.jetbrains.annotations.Nullable;

/**
 * What the scan of a repository found: its state (merging ...), whether submodules changed, its git-flow settings.
 */
public record VisitInfo(RepositoryState state, ChangeState submodules, @Nullable FlowConfig flow) {
}
