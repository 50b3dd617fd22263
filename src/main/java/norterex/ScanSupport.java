/*
 * Bridges the StatusScanner and the model. scanWorkingTree runs a full recursive scan into a copy
 * of the snapshot, and computeRanges replays the snapshot's changes into a StatusVisitor. The
 * remaining helpers build the tree walker and record per-repository VisitInfo entries in
 * RepositoryStates. The scanner and filled snapshot returned together from scanWorkingTree are the
 * inputs the later steps take.
 */
package norterex;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the StatusScanner over a repository and hands what it reports to the model tree update.
 */
final class ScanSupport {
    public static final String TRACE_TOPIC = "norterex.model.scan";

    /**
     * The input snapshot is not changed: its entries are copied into a new snapshot, which the
     * scanner and the consumer both fill and which is returned alongside the scanner.
     */
    public static ValuePair scanWorkingTree(Repository handle, RawIndex index, StatusSnapshot snapshot,
                                            ScanEnvironment environment, @Nullable IndexScanState indexState,
                                            boolean verbose) {
        ScanOptions options = environment.getOptions();
        StatusSnapshot result = new StatusSnapshot(snapshot.getEntries());
        // A null indexState sets the all flag, which is passed with every entry added to the
        // result.
        boolean all = indexState == null;
        // Failures are translated: a ScanCancelledException becomes AbortedException, other
        // runtime exceptions pass through unchanged, and checked ones are wrapped in
        // GitOperationException.
        try {
            // The scan range is the whole tree: the repository root, recursively.
            StatusScanner scanner = StatusScanner.createScannerWithFlags(PathRangeMap.of(RepoPath.ROOT, ScanDepth.RECURSIVE),
                new RepositoryContext(environment.getRepository()), new DescendUntrackedProperty().getValue(), options.isEvaluateLfsRequested(),
                options.isEvaluateLfs(), options.isLfsEnabled(), false);
            // Set before scanRanges so the scanner works on the same snapshot the consumer writes
            // into.
            scanner.snapshot = result;
            scanner.scanRanges(scanner.getWalkRanges(), new StatusConsumer() {
                @Override
                public void onFile(FileStatus status) {
                    add(status.getPath(), new FileStatusEntry(status));
                }

                @Override
                public void onDirectory(DirStatus status, ScanDepth depth) {
                    add(status.getPath(), new DirectoryStatusEntry(status, depth));
                }

                @Override
                public void onSubmodule(SubmoduleStatus status) {
                    add(status.getPath(), new SubmoduleStatusEntry(status));
                }

                // Each reported entry is traced when verbose is set, then stored under its path
                // string converted to a FilePath.
                private void add(RepoPath path, Object entry) {
                    Trace.log(verbose, entry::toString, TRACE_TOPIC);
                    result.add(FilePath.of(path.getPathString()), entry, all);
                }
            });
            return new ValuePair(scanner, result);
        } catch (Exception e) {
            // GitException comes sneakily from the scanner
            throw e instanceof ScanCancelledException ? new AbortedException(e)
                : e instanceof RuntimeException r ? r : new GitOperationException(e);
        }
    }

    /**
     * Walks the snapshot's changes in order. Files go to the visitor as files, directories go with
     * their mode, and every other entry is cast to SubmoduleStatusEntry, so an entry of any other
     * type throws. Cancellation is checked before each entry; when set, the ranges are aborted and
     * returned as they stand.
     */
    static TreeRanges computeRanges(WalkRanges walkRanges, StatusSnapshot snapshot, StatusVisitor visitor) {
        TreeRanges ranges = new TreeRanges(walkRanges);
        for (Object entry : snapshot.getChanges()) {
            if (visitor.isCancelled()) {
                ranges.abort();
                break;
            }
            if (entry instanceof FileStatusEntry file) {
                visitor.visitFile(file);
            } else if (entry instanceof DirectoryStatusEntry dir) {
                visitor.visitDirectory(dir, dir.getMode());
            } else {
                visitor.visitSubmodule((SubmoduleStatusEntry) entry);
            }
        }
        return ranges;
    }

    /**
     * Builds the walker from the ranges, the repository path, the filter and the snapshot's
     * entries.
     */
    public static NodeTreeWalker createTreeWalker(StatusScanner scanner, TreeRanges ranges, StatusSnapshot snapshot,
                                                  FilePath repo, NodeFilter filter) {
        return new NodeTreeWalker(repo, ranges, snapshot.getEntries(), filter);
    }

    /**
     * Records the repository's JGit state under base, replacing any earlier entry. It is marked
     * CHANGED when the scanner found any modified file and NONE otherwise.
     */
    public static void registerRepositoryStates(FilePath base, Repository handle, StatusScanner scanner,
                                                RepositoryStates states) {
        states.put(base, new VisitInfo(handle.getRepositoryState(),
            scanner.getModifiedFiles().isEmpty() ? ChangeState.NONE : ChangeState.CHANGED, null));
    }

    /**
     * Only a successful index read stores an entry, marked NONE; on any other status the map is
     * left as it was.
     */
    public static void storeIndexState(RepositoryStates states, FilePath repo, GitRepository repository,
                                       IndexReadResult result) throws GitOperationException {
        if (result.getStatus() == ReadStatus.OK) {
            states.put(repo, new VisitInfo(repository.getHandle().getRepositoryState(), ChangeState.NONE, null));
        }
    }

    /**
     * Starts from NONE and folds each visited node's directory status in with ChangeState.max. The
     * callback returns false once any change has been seen, and the folded value is returned.
     */
    public static ChangeState computeTreeState(ChangeState old, ModelTree tree) {
        ChangeState[] state = {ChangeState.NONE};
        tree.visit(FilePath.EMPTY, (node, files, dirs, parent) -> {
            state[0] = ChangeState.max(state[0], node.getDirStatus());
            return state[0] == ChangeState.NONE;
        });
        return state[0];
    }
}
