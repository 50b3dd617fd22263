/*
 * As a TreeUpdateHandler it only notes that a directory or file was updated. update then rewrites
 * the repository's own file entry with the visit state that states holds for the empty path, its
 * submodules, and a flow config. changed is set by either callback and is not cleared in this
 * class, so after the first update event every update call rewrites the entry.
 */
package norterex;

import java.util.function.BiFunction;
import java.util.function.Predicate;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.Nullable;

/**
 * Attaches what the scan of a repository found to the entry of the repository in its parent repository.
 */
public final class ParentStatusUpdater implements TreeUpdateHandler {
    private final BiFunction<ModelFile, VisitInfo, ModelFile> withVisit;
    private final Predicate<ModelDirectory> isRepositoryRoot;
    private boolean changed;

    public ParentStatusUpdater(BiFunction<ModelFile, VisitInfo, ModelFile> withVisit,
                               Predicate<ModelDirectory> isRepositoryRoot) {
        this.withVisit = withVisit;
        this.isRepositoryRoot = isRepositoryRoot;
    }

    @Override
    public void directoryUpdated(FilePath key, @Nullable ModelDirectory node) {
        changed = true;
    }

    @Override
    public void fileUpdated(ModelFile entry) {
        changed = true;
    }

    public void update(FilePath repo, ModelTree tree, FlowConfigProvider flowConfigProvider, Repository handle,
                       StatusScanner scanner, RepositoryStates states, @Nullable FlowConfig flowConfig,
                       StatusSnapshot snapshot) {
        // The repository path must exist both as a file entry and as a directory node in the tree.
        FileNode entry = (FileNode) tree.getFile(repo, false);
        ModelDirectory root = tree.getDirectory(repo, false);
        VisitInfo visit = states.get(FilePath.EMPTY);
        // Rewrites only for a repository root that has a visit, and only when something was
        // updated, the entry has no visit yet, or the visit's state differs.
        if (entry != null && root != null && isRepositoryRoot.test(root) && visit != null
            && (changed || entry.getVisit() == null || entry.getVisit().state() != visit.state())) {
            // An explicit flowConfig wins; otherwise the provider reads one from the repository
            // handle.
            tree.putFile((FileNode) withVisit.apply(entry, new VisitInfo(visit.state(), visit.submodules(),
                flowConfig != null ? flowConfig : flowConfigProvider.getFlowConfig(handle))));
        }
    }
}
