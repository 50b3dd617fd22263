package norterex;

import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Scans a single repository and updates the model tree and the index state from the result.
 */
final class RepositoryScanner {
    private static final ModelLogger LOG = ModelLoggers.get("norterex.model.scanner");

    private final Path path;
    private final GitConfig gitConfig;
    private final ModelSettings settings;
    private final ScanProgress context;
    private final FilePath repo;
    private final Set dirtyRepos;
    private final RepositoryStates visitedRepos;
    private final Map scanStates;
    private final boolean verbose;

    private final TreeChangeListener treeListener;
    private final RepoIndex index;
    private final @NotNull Depth depth;

    /**
     * Stays DEFAULT until a scan gets past the index read; a failed read leaves the previous
     * value.
     */
    private CaseSensitivity caseSensitivity = CaseSensitivity.DEFAULT;
    /**
     * Set only when a scan completes the tree update; early returns keep the previous value.
     */
    private boolean submoduleChanged;

    /**
     * Constructor.
     *
     * @param path the base path
     * @param repo the repository to be scanned
     * @param gitConfig the GitConfig object
     * @param settings the settings of this model
     * @param context the progress used to check for cancellation
     * @param dirtyRepos the set of repositories collected as dirty
     * @param visitedRepos the repository states
     * @param scanStates the map storing previously saved index scan state
     * @param verbose passed on to the working tree scan
     * @param treeListener the tree listener to notify about tree updates
     * @param index the index of the scanned repository
     * @param depth the depth assigned to created nodes
     */
    public RepositoryScanner(Path path, FilePath repo, @NotNull GitConfig gitConfig,
                             @NotNull ModelSettings settings, @NotNull ScanProgress context,
                             @NotNull Set dirtyRepos, @NotNull RepositoryStates visitedRepos,
                             @NotNull Map scanStates, boolean verbose,
                             TreeChangeListener treeListener, RepoIndex index, @NotNull Depth depth) {
        this.path = path;
        this.gitConfig = gitConfig;
        this.settings = settings;
        this.context = context;
        this.repo = repo;
        this.dirtyRepos = dirtyRepos;
        this.visitedRepos = visitedRepos;
        this.scanStates = scanStates;
        this.verbose = verbose;
        this.treeListener = treeListener;
        this.index = index;
        this.depth = depth;
    }

    /**
     * Perform the actual repository scanning. Also build the model tree from information gathered.
     *
     * @param snapshot the previous status snapshot
     * @param tree current model tree
     * @param cancellable whether the scan checks for cancellation
     * @param repository the repository to be scanned
     * @return true if the tree was updated
     */
    public boolean scan(StatusSnapshot snapshot, ModelTree tree, boolean cancellable,
                        GitRepository repository) throws ScanFailedException {
        try {
            // The working tree scan gets a new snapshot object rather than the caller's.
            StatusSnapshot snapshotCopy = new StatusSnapshot();
            snapshotCopy.setEntries(snapshot.getEntries());

            // Times only the index read; the duration is reported in the trace message.
            long indexActivateTime = TimeSource.now();

            GitExecutable gitExecutable = gitConfig.getGitExecutable();
            // The index must belong to the scanned repository; readIndex checks the same for repo.
            Checks.check(index.getRoot().equals(this.repo));
            RawIndex rawIndex = readIndex(this.path, this.repo, this.index, repository,
                gitExecutable);
            long indexActivateDuration = TimeSource.now() - indexActivateTime;
            // No usable index: aggregated directory states are still recomputed with nothing
            // marked changed, and no update is reported.
            if(rawIndex == null) {
                markSubtree(this.repo, tree, this.index, depth, Collections.emptySet());
                return false;
            }

            final ScanEnvironment scanContext = new ScanEnvironment(repository, gitExecutable,
                    new ScanOptions(settings.getScanOptionSource()));

            // Null when no state is stored for this repository; otherwise it is the state stored
            // at the end of an earlier scan.
            IndexScanState indexState = (IndexScanState) this.scanStates.get(this.repo);
            final ValuePair pair = ScanSupport.scanWorkingTree(
               repository.getHandle(), rawIndex, snapshotCopy, scanContext,
                  indexState, verbose);
            final StatusScanner scanner = (StatusScanner) pair.first;
            final StatusSnapshot newSnapshot = (StatusSnapshot) pair.second;
            // Recorded before any later early return, so it reflects this scan even when the tree
            // update is skipped.
            caseSensitivity = scanner.getOptions();

            final WalkRanges walkRanges = scanner.getWalkRanges();

            final FlowConfigProvider flowConfigProvider = settings.getFlowConfigProvider();

            final Set<RepoPath> modifiedFiles = scanner.getModifiedFiles();
            // Taken from the tree before this update changes it, so applyChanges compares against
            // the old repository roots.
            final Map<FilePath, DirectoryNode> collectedNodes = collectNodes(this.repo, tree);

            tree.prepareUpdate(this.repo);

            // apply changed entries to tree with a TreeUpdateListener
            TreeUpdateListener visitor = new TreeUpdateListener(context, cancellable, this.index, treeListener, tree, depth);

            // determine tree ranges from git status and apply the new snapshot to them
            TreeRanges ranges = scanner.computeRanges(walkRanges, visitor);

            TreeRanges.applySnapshot(ranges, newSnapshot, modifiedFiles);

            // remember the index state for the next scan
            this.scanStates.put(this.repo, scanner.getIndex());

            // The message is built only when the statistics enable tracing.
            Trace.log(scanner.getStatistics().isTraceEnabled(),
                    () -> {
                        StringBuilder sb = new StringBuilder();
                        sb.append("scanning ").append(repository.getDisplayName()).append(": ");
                        scanner.getStatistics().appendTo(sb);
                        sb.append(", ").append(indexActivateDuration)
                                .append("ms index read");
                        return sb.toString();
                    },
                    ScanSupport.TRACE_TOPIC);

            // The index scan state is already stored here, even when the rest of the tree update
            // is skipped.
            if(ranges == null ||
                    ranges.isAborted()) {
                return false; // skip remaining tree update
            }

            // The second function is true only for directories whose relative path is empty.
            final ParentStatusUpdater pathHandler = new ParentStatusUpdater(
                    (entry, visit) -> FileNode.withVisit((FileNode) entry, visit),
                    node -> ((DirectoryNode) node).getRelativePath().isEmpty());
            // Stale roots are invalidated and added directories registered as recursive before the
            // walker is created from these ranges.
            applyChanges(this.repo, tree, collectedNodes, visitor, ranges);
            registerEntries(visitor, ranges);

            // The walker filter accepts only repository-root directories.
            final NodeFilter filter = node -> ((DirectoryNode) node).isRepositoryRoot();
            final NodeTreeWalker treeWalker = ScanSupport.createTreeWalker(scanner, ranges, newSnapshot, this.repo, filter);

            // combined visitor that also collects all updated paths during the tree update
            final PathCollector pathCollector = new PathCollector();
            final TreeUpdateHandler visitors = TreeUpdateHandler.combine(pathHandler, pathCollector);

            // Every directory the update reports is collected, so markSubtree raises its depth to
            // at least this scanner's depth.
            tree.update(this.repo, treeWalker, visitors);

            ScanSupport.registerRepositoryStates(FilePath.EMPTY, repository.getHandle(), scanner, visitedRepos);

            pathHandler.update(this.repo, tree, flowConfigProvider, repository.getHandle(), scanner, visitedRepos,
                null,
                    newSnapshot);

            // Runs after the tree update so the aggregation sees the updated nodes.
            markSubtree(this.repo, tree, this.index, depth, pathCollector.getPaths());

            // Computed after markSubtree so the tree state includes the recomputed directory
            // flags.
            this.index.setTreeState(
                    ScanSupport.computeTreeState(this.index.getTreeState(), tree));

            // remember repo as dirty
            if(scanner.isDescendingAllowed()) {
                // A repository is recorded as dirty only when the scanner allows descending.
                dirtyRepos.add(this.repo);
            }

            this.submoduleChanged = visitor.isSubmoduleChanged();
            return true;

        } catch (AbortedException e) {
            // Cancellation surfaces as ScanAbortedException; git failures surface as the declared
            // ScanFailedException.
            throw new ScanAbortedException(e);
        } catch (GitOperationException e) {
            throw new ScanFailedException(e);
        }
    }

    public boolean isSubmoduleChanged() {
        return submoduleChanged;
    }

    @NotNull
    public CaseSensitivity getCaseSensitivity() {
        return caseSensitivity;
    }

    /**
     * Recompute the aggregated states of the directory nodes of the tree.
     */
    private void markSubtree(FilePath root, ModelTree tree, RepoIndex index, @NotNull Depth rootDepth, @NotNull Set changed) {

        // create the missing directory nodes below the root
        Map modified = new HashMap<>();
        // First pass: a key under root that has no node gets a fresh NORMAL node with no change
        // state. Checks.notNull fails if the key is outside the index root.
        tree.walk(root, TraversalOrder.preOrder,
            (key, node, parent, files, children, event) -> {
                if(node == null) {
                    FilePath relative = Checks.notNull(key.tryRelativize(index.getRoot()));
                    modified.put(key, new DirectoryNode(key, relative, relative, key, index,
                        DirectoryType.NORMAL, ChangeState.NONE, ChangeState.NONE, false, depth));
                }
                return VisitResult.continu;
            });

        // collect changed directory flags
        tree.walk(FilePath.EMPTY, TraversalOrder.preAndPostOrder,
            (key, node, parent, files, children, event) -> {

                // Pending replacements override tree nodes. Post-order handles children first, so
                // a parent aggregates its children's recomputed nodes.
                DirectoryNode newNode = (DirectoryNode) modified.getOrDefault(key, node);
                // Pre-order only decides whether to descend; all aggregation happens on the
                // post-order event.
                if(event == TraversalOrder.preOrder) {
                    if(newNode == null) {
                        return VisitResult.skipChildren;
                    }
                    // Outside root, a directory with an empty relative path is another
                    // repository's root, so its subtree is left out.
                    if(!key.contains(root)) {
                        if(newNode.getRelativePath().isEmpty()) {
                            // always skip the subtree of another repository
                            return VisitResult.skipChildren;
                        }
                    }
                    return VisitResult.continu;
                }

                ChangeState newTreeStatus = ChangeState.NONE;
                ChangeState newDirStatus = ChangeState.NONE;

                Depth newDepth = newNode.getDepth();
                // Directories reported by this scan's update end up at least rootDepth deep.
                if(changed.contains(key)) {
                    newDepth = Depth.max(newDepth, rootDepth);
                }

                boolean newSubTree = false; // true if some child was recently added
                for(ChildEntry nodeEntry : children) {
                    FilePath nodeKey = nodeEntry.getKey();
                    DirectoryNode childNode = (DirectoryNode) modified.getOrDefault(nodeKey, nodeEntry.getNode());

                    newTreeStatus = ChangeState.max(newTreeStatus, childNode.getTreeStatus());
                    newDirStatus = ChangeState.max(newDirStatus, childNode.getDirStatus());

                    // ignore visibility of changes in submodules
                    newSubTree |= !childNode.isRepositoryRoot() &&
                            childNode.hasNewSubtree();
                    newDepth = Depth.max(newDepth, childNode.getDepth());
                }

                for(FileNode file : (List<FileNode>) files) {
                    // A matching file sets CHANGED; otherwise the status gathered so far is kept.
                    newTreeStatus = isIgnored(file) ? ChangeState.CHANGED : newTreeStatus;
                    newDirStatus = hasStatus(file) ? ChangeState.CHANGED : newDirStatus;
                    newSubTree |= file.getStatus() == FileStatus.ADDED;
                    newDepth = Depth.max(newDepth, file.getDepth());
                }

                // Only nodes whose aggregated values differ are added to modified.
                updateNode(newNode, newTreeStatus, newDirStatus, newSubTree, modified, newDepth);
                return VisitResult.continu;
            });

        // put the recomputed nodes into the tree in path order
        List<FilePath> list =
        SortSupport.sorted(modified.keySet(), FilePathOrder.DEFAULT);
        // Replaced in FilePathOrder.DEFAULT order instead of hash map order.
        for(FilePath key : list) {
            DirectoryNode node = (DirectoryNode) modified.get(key);
            tree.replaceDirectory(node);
        }
    }

    @Nullable
    private RawIndex readIndex(Path path, FilePath repo, RepoIndex index,
                                      GitRepository repository, @NotNull GitExecutable gitExecutable) throws ScanFailedException {

        RawIndex rawIndex;
        final IndexReadResult newIndex;

        Checks.check(repo.equals(this.repo));

        // Without a git directory the index is read with the fallback options and rawIndex stays
        // null, so this branch always returns null.
        if(repository == null ||
                !repository.hasGitDirectory()) {
            // no git directory
            rawIndex = null;
            newIndex = IndexReadResult.readWithoutRepository(path, index.getLastReadState(), gitExecutable.getFallbackReadOptions());
        }
        else {
            try {
                final LfsConfig lfsConfig = gitExecutable.getLfsConfig();
                // LFS states are refreshed for the whole repository: the empty path, walked
                // recursively.
                rawIndex = StatusScanner.updateLfsStates(Collections.singleton(new PathMode(FilePath.EMPTY, WalkMode.RECURSIVE)),
                        repository, lfsConfig);

                newIndex = IndexReadResult.read(path, repo, index.getLastReadState(),
                        repository, rawIndex,
                        gitExecutable.getReadOptions());
            } catch (GitOperationException e) {
                throw new ScanFailedException(e);
            }

            // Failing to store the index state is only logged; the read result is still used.
            try {
                ScanSupport.storeIndexState(visitedRepos, this.repo, repository, newIndex);
            } catch(GitOperationException e) {
                LOG.error(e.getMessage());
            }
        }

        // Stored on both branches and for any read status, so the next read starts from it.
        index.setReadResult(newIndex);

        // Any status other than OK makes scan skip the tree update.
        return newIndex.getStatus() == ReadStatus.OK
                ? rawIndex : null;
    }

    /**
     * Collect the repository root nodes below the given path.
     */
    @NotNull
    private static Map collectNodes(FilePath path, ModelTree tree) {
        Map collectedNodes = new HashMap<>();
        tree.walk(path, TraversalOrder.preOrder,
            (key, node, parent, files, children, event) -> {
                // collect repository roots and skip their children
                if(node != null && ((DirectoryNode) node).isRepositoryRoot() && path.contains(key)) {
                    // Only roots inside path are kept. Their children are skipped, so roots nested
                    // below them are not collected.
                    collectedNodes.put(key, node);
                    return VisitResult.skipChildren;
                }
                return VisitResult.continu;
            });
        return collectedNodes;
    }

    /**
     * Reset collected repository root nodes which are no longer listed as entries.
     */
    private static void applyChanges(@NotNull FilePath path, @NotNull ModelTree tree,
                                                    @NotNull Map collectedNodes, @NotNull TreeUpdateListener updateListener,
                                                    @NotNull TreeRanges ranges) {

        Set newEntries = new HashSet<>();
        // Registered submodule entries that are not ignored are the repository roots that stay.
        for(FileNode fileEntry : (List<FileNode>) updateListener.getFiles()) {
            // generate list of un-ignored entries to update
            if(SubmoduleKind.isRegistered(fileEntry.getKind()) &&
                    fileEntry.getStatus() != FileStatus.IGNORED) {
                newEntries.add(fileEntry.getRelativePath());
            }
        }

        for(FilePath nodePath : (Set<FilePath>) collectedNodes.keySet()) {
            FilePath relativePath = nodePath.relativize(path);

            // A root is reset only when it lies in a walked range and is missing from the new
            // entries; roots outside the ranges are kept.
            final boolean remove =
                    // existing subproject
                    ranges.isInRange(relativePath) &&
                            // turned invisible/ignored
                            !newEntries.contains(relativePath);

            if(remove) {
                // Both lookup modes are tried before giving up on the node.
                DirectoryNode node = (DirectoryNode) tree.getDirectory(nodePath, true);
                if(node == null) {
                    node = (DirectoryNode) tree.getDirectory(nodePath, false);
                }
                // Checks.check requires the invalidation to succeed.
                if(node != null &&
                        node.isRepositoryRoot()) {
                    // turn into normal directory
                    Checks.check(tree.invalidate(nodePath));
                }
            }
        }
    }

    /**
     * Register newly added directories with the ranges.
     */
    private static void registerEntries(@NotNull TreeUpdateListener visitor, @NotNull TreeRanges ranges) {
        for(DirectoryNode addedDir : (List<DirectoryNode>) visitor.getDirectories()) {
            FilePath key = addedDir.getRelativePath();
            // Every added directory must be addable to the ranges; it is then walked recursively.
            Checks.check(ranges.canAdd(key));
            ranges.setMode(key, WalkMode.RECURSIVE);
        }
    }

    private static boolean isIgnored(@NotNull BaseFileNode walkerEntry) {
        return StatusRules.isIgnored(walkerEntry.getFileState(), walkerEntry.getKind());
    }

    private static boolean hasStatus(BaseFileNode node) {
        FileStatus nodeStatus = node.getStatus();
        // A null status counts as unchanged.
        return nodeStatus != null && nodeStatus != FileStatus.UNCHANGED;
    }

    private static void updateNode(DirectoryNode node, ChangeState newTreeStatus,
                                   ChangeState newDirStatus, boolean newSubTree,
                                   Map modified, @NotNull Depth newDepth) {

        // base check: only add node if something has actually changed
        if(newTreeStatus != node.getTreeStatus() ||
                newDirStatus != node.getDirStatus() ||
                newSubTree != node.hasNewSubtree() ||
                newDepth != node.getDepth()) {
            // The replacement keeps key, paths, index and type; only the aggregated flags and the
            // depth change.
            FilePath path = node.getPath();
            RepoIndex index = node.getIndex();
            FilePath key = node.getKey();
            modified.put(key, new DirectoryNode(key, node.getRelativePath(), path, node.getCheckedPath(),
                    index, node.getType(), newTreeStatus, newDirStatus,
                    newSubTree, newDepth));
        }
    }
}
