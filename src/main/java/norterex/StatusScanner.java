/*
 * Computes the Git status of a working tree by walking its directories against the index and
 * reporting each file, directory and submodule status to a StatusConsumer. Static factories gather
 * repository settings into a fixed scanner configuration. initialize then prepares the comparer,
 * tree cache, submodule states and LFS lock data, and scanRanges must come after it, because it
 * checks the requested ranges against the ones given to initialize. During a scan, a ScanVisitor
 * drives the directory walk, and the index entries it collects in a pending list are finished
 * afterwards through walkEntry. File decisions come from emitFileStatus, which weighs index
 * metadata, the working-tree file and optional Git LFS pointer data.
 */
package norterex;

import com.syntevo.q.core.prop.BooleanProperty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("Duplicates")
public class StatusScanner
{
	/**
	 * Repository-relative path of the LFS folder. hasLfsDirectory resolves it inside the admin
	 * directory, and buildScanner treats a repository as LFS-enabled as soon as that folder
	 * exists.
	 */
	public static final RepoPath lfsPath =								RepoPath.fromString("lfs");

	/**
	 * Main logger. Its debug and trace levels gate most logging in this class, and logMessage
	 * raises messages to info once forceTracing has been called.
	 */
	static final DebugLog log =												DebugLogs.getLog("norterex.status.scanner");

	static final DebugLog traversalLog =										DebugLogs.getLog("norterex.status.scanner.traversal");

	/**
	 * Optional path suffix read from configuration. When it is set, traceStatus logs every
	 * submodule status whose working or index path ends with it, ignoring case. A null value turns
	 * this tracing off.
	 */
	private static final String tracePath =								SystemConfig.getString("status.tracePath", null);

	/**
	 * Read by createScanner and createScannerFromRepo as the default for descending into untracked
	 * directories. The value is taken on each call, so a change affects only scanners built
	 * afterwards.
	 */
	private static final BooleanProperty descendProp =							new DescendUntrackedProperty();

	/**
	 * Default for evaluating LFS state, read the same way as descendProp. A true value only takes
	 * effect in buildScanner when the repository has an LFS folder or LFS treatment is forced.
	 */
	public static final BooleanProperty evaluateProp =								new EvaluateLfsStateProperty();

	/**
	 * When true, updateLfsStates runs the LFS state updater before it returns the index. It
	 * defaults to false, in which case the index is returned without an update.
	 */
	private static final boolean preUpdateIndexForLfs =					SystemConfig.getBoolean("status.preUpdateIndexForLfsRepositories", false);

	/**
	 * Static and mutable, so it applies to every scanner in the process. It starts from the
	 * configuration value, falls back to whether this is a development build, and enableAssertions
	 * can switch it on later. When on, sentPaths is filled, scanRanges cross-checks emitted paths
	 * against its result, and resolveRelative compares real paths.
	 */
	static boolean assertionsEnabled =									SystemConfig.getBoolean("core.status.assertions", BuildInfo.isDevelopmentBuild());

	/**
	 * Set by forceTracing and not reset anywhere in this class. It makes logMessage log at info
	 * level and makes isLogEnabled return true for both levels.
	 */
	private static boolean forceTracing;

	public static void enableAssertions()
	{
		assertionsEnabled = true;
	}

	public static void forceTracing()
	{
		forceTracing = true;
	}

	/**
	 * Paths of every file status emitted while assertions are on. At the end of a scan, scanRanges
	 * requires each of them to be in the ScanResult. The set is never cleared, so a later scan
	 * also checks the paths of earlier scans.
	 */
	private final Set<RepoPath> sentPaths =										new HashSet<>();

	/**
	 * Decides in processEntry whether untracked directories are descended into. When false, an
	 * untracked directory is recorded in the result with depth SELF only.
	 */
	private final boolean descendUntracked;

	/**
	 * Passed on to FileInfoReader and WalkSession. buildScanner fills it from its
	 * disableCustomFilters argument.
	 */
	private final boolean fastWalk;

	/**
	 * Passed on to LfsLocks.create and LfsAttributes.create. buildScanner fills it with the
	 * effective evaluate-LFS-locks flag.
	 */
	private final boolean forceLfsWalk;

	final WorkingTree repoRoot;

	private final Path gitAdminRoot;

	private final Path excludesPath;

	final IndexComparer comparer;

	/**
	 * Taken from the comparer in the constructor, so the scanner and the comparer work on the same
	 * GitIndex.
	 */
	private final GitIndex index;

	private final ScanSettings lfsSettings;

	private final boolean sparseCheckout;

	private final ScanOptions options;

	/**
	 * Tri-state value. It is null when Unicode precomposition does not apply to the repository,
	 * and otherwise holds the core.precomposeunicode setting. It is handed to DirectoryStack and
	 * DirectoryWalker.
	 */
	final Boolean composeFileNames;

	final GitEnvironment environment;

	private final ScanStatistics statistics;

	/**
	 * Maps the index path of each emitted file or submodule status to itself. scanRanges replaces
	 * it with a new map at the start of every scan, so sendFileStatus and reportSubmoduleEntry
	 * only work while a scan is running.
	 */
	private Map<RepoPath, RepoPath> statusByPath;

	GitRepository repoInfo;

	private RepositoryConfig config;

	private Path gitDirPath;

	/**
	 * Created in initialize. emitFileStatus asks it for a file's lock when LFS state is evaluated.
	 */
	private LfsLocks lfsLockInfo;

	/**
	 * The comparer's tree cache, fetched in initialize after comparer.prepare. walkEntry uses it
	 * to find the index subtree of a directory.
	 */
	IndexTreeCache treeCache;

	private final PathCache pathCache;

	/**
	 * The ranges given to initialize. scanRanges accepts only ranges they contain.
	 */
	private PathRanges walkRanges;

	/**
	 * Built in initialize. It is consulted in computeEntryTag for submodules below a path, by
	 * buildSubmoduleStatus, and by getModifiedFiles.
	 */
	SubmoduleStates submodules;

	/**
	 * Replaced at the start of every scanRanges. Its finish call is made only when the walk was
	 * not cancelled.
	 */
	IgnoreRules ignoreRules;

	/**
	 * Rebuilt on every scan like ignoreRules and finished under the same condition. emitFileStatus
	 * and createUnversionedStatus ask it for a path's LFS kind.
	 */
	LfsAttributes lfsAttributes;

	/**
	 * Returned by hasEvaluatedLfs.
	 */
	boolean hasEvaluatedLfs;

	/**
	 * Null unless LFS state is actually evaluated. When non-null, it tests whether an index object
	 * is a valid LFS pointer, and sendFileStatus ignores it for cancelled scans.
	 */
	private final LfsPointerChecker lfsPointerChecker;
	/**
	 * Builds a scanner from the global property defaults but does not call initialize, so the
	 * caller must call initialize before scanRanges. LFS locks are requested when LfsLocks reports
	 * them enabled, while forced LFS treatment and disabled custom filters are both off.
	 */
	public static StatusScanner createScanner(final GitIndex index, @NotNull final RepositoryContext stores) throws GitException
	{
		return StatusScanner.buildScanner(index, stores, StatusScanner.descendProp.getValue(), StatusScanner.evaluateProp.getValue(), LfsLocks.isEnabled(), false, false);
	}

	/**
	 * Uses the same defaults as createScanner, but also initializes the scanner with the ranges of
	 * the given map, so the result is ready for scanRanges.
	 */
	public static StatusScanner createScannerFromRepo(@NotNull final PathRangeMap repo, @NotNull final RepositoryContext stores)
	{
		return StatusScanner.createScannerWithFlags(repo, stores, StatusScanner.descendProp.getValue(), StatusScanner.evaluateProp.getValue(), LfsLocks.isEnabled(), false, false);
	}

	@SneakyThrows
	public static StatusScanner createScannerWithFlags(@NotNull final PathRangeMap repo, @NotNull final RepositoryContext stores, final boolean descendUntracked, final boolean evaluateLfsState, final boolean evaluateLfsLocks, final boolean forceTreatAsLfs, final boolean disableCustomFilters)
	{
		try
		{
			final GitIndex index = stores.getIndex();
			if (index == null)
			{
				throw new GitException("Repository has no Index.");
			}
			final StatusScanner scanner = StatusScanner.buildScanner(index, stores, descendUntracked, evaluateLfsState, evaluateLfsLocks, forceTreatAsLfs, disableCustomFilters);
			scanner.initialize(new PathRanges(repo.getRanges(), scanner.options.isIgnoreCase()), stores);
			return scanner;
		}
		catch (final IOException e)
		{
			throw new GitException(e);
		}
	}

	/**
	 * Delegates to ConfigFiles.findFile with the key "excludesfile" and the name "ignore". The
	 * result may be null and becomes the scanner's excludesPath.
	 */
	public static @Nullable
	Path findGlobalIgnoreFile(@NotNull final Path adminRoot, @NotNull final RepositoryConfig config, @NotNull final GitEnvironment environment)
	{
		return ConfigFiles.findFile("excludesfile", "ignore", adminRoot, config, environment);
	}

	/**
	 * The ranges are not used here. The LFS refresh runs only when the preUpdateIndexForLfs
	 * setting is on, and the index is read after any refresh, so an update it made is visible to
	 * the caller.
	 */
	public static @Nullable
	GitIndex updateLfsStates(@NotNull final Collection ranges, @NotNull final RepositoryState repository, @NotNull final ActionContext action)
	{
		if (StatusScanner.preUpdateIndexForLfs)
		{
			StatusScanner.updateLfsStatesIfNeeded(repository, action, false);
		}
		return repository.getIndex();
	}

	/**
	 * Runs the LFS state updater with the arguments false and true. Unlike
	 * updateLfsStatesIfNeeded, it does not first check for stored LFS objects.
	 */
	public static void refreshLfsStates(@NotNull final RepositoryLocation repo, @NotNull final ActionContext action)
	{
		new LfsStateUpdater(repo, action).update(false, true);
	}

	/**
	 * Delegates the decision about whether a failed directory operation may be retried to
	 * DirectoryWalker.
	 */
	public static boolean isRetryable(final Path workspaceRoot, final IOException e)
	{
		return DirectoryWalker.isRetryable(workspaceRoot, e);
	}

	public static boolean hasLfsDirectory(@NotNull final GitRepository repoInfo)
	{
		return Files.isDirectory(RepoPath.resolveIn(repoInfo.getAdminDir(), StatusScanner.lfsPath));
	}

	/**
	 * Reads the object's text as UTF-8 and accepts it as an LFS pointer only when the first line
	 * starts with "version " and later lines hold a well-formed sha256 oid line and a line
	 * starting with "size". An IOException inside the callback is rethrown as a GitException,
	 * which is caught below, logged as a warning and answered with false.
	 */
	public static boolean isLfsPointerFile(@NotNull final ObjectHash id, @NotNull final GitRepository repoInfo)
	{
		try
		{
			return Checks.notNull(repoInfo.readObject(id, stream -> {
				try (final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8)))
				{
					// a pointer starts with a version line and needs an oid and a size line
					String line = reader.readLine();
					if (line == null || !line.startsWith("version "))
					{
						return false;
					}
					boolean hasOid = false, hasSize = false;
					for (line = reader.readLine(); line != null; line = reader.readLine())
					{
						if (line.startsWith("oid sha256:"))
						{
							final String oid = line.substring("oid sha256:".length());
							// The oid must be exactly 64 characters long and pass consistsOf
							// against the lowercase hex digits. One malformed oid line rejects the
							// object at once, whatever the other lines hold.
							if (oid.length() != 64 || !TextUtils.consistsOf(oid, "0123456789abcdef"))
							{
								return false;
							}
							hasOid = true;
						}
						else if (line.startsWith("size"))
						{
							// Only the prefix is checked; the size value itself is not parsed.
							hasSize = true;
						}
					}
					// The order of the oid and size lines does not matter. For example, version,
					// then "size 12", then a valid oid gives true, while version and oid without a
					// size line gives false.
					return hasOid && hasSize;
				}
				catch (final IOException e)
				{
					throw new GitException(e);
				}
			}, true));
		}
		catch (final GitException e)
		{
			StatusScanner.log.warn(e.getMessage());
			return false;
		}
	}

	/**
	 * Follows a chain of symbolic links until a path that is not a link remains. A relative target
	 * is resolved against the folder that holds the link, so /w/repo linking to ../real becomes
	 * /w/../real. The final path must be a directory, or a GitException is thrown.
	 */
	private static Path resolveSymlinks(Path p) throws IOException, GitException
	{
		while (Files.isSymbolicLink(p))
		{
			Path target = Files.readSymbolicLink(p);
			if (!target.isAbsolute())
			{
				final Path parent = p.getParent();
				target = parent.resolve(target);
			}
			p = target;
		}
		if (!Files.isDirectory(p))
		{
			throw new GitException("Path '" + p + "' is not directory.");
		}
		return p;
	}

	/**
	 * Maps targetFile from referenceFile's tree into relatedFile's tree. For example, target
	 * /a/b/c with reference /a and related /x gives /x/b/c. With assertions on, both paths must
	 * share the same real path, and a NoSuchFileException for a missing path skips that check.
	 */
	private static Path resolveRelative(final Path targetFile, final Path referenceFile, final Path relatedFile) throws IOException
	{
		final Path relative = referenceFile.relativize(targetFile);
		final Path result = relatedFile.resolve(relative);
		if (StatusScanner.assertionsEnabled)
		{
			try
			{
				Checks.check(PathUtil.toRealPath(result).equals(PathUtil.toRealPath(targetFile)));
			}
			catch (final NoSuchFileException e)
			{
				// ignore.
			}
		}
		return result;
	}

	/**
	 * Only stores the configuration. Fields that depend on repository state are set later by
	 * initialize and scanRanges.
	 */
	private StatusScanner(final WorkingTree repoRoot, final Path gitAdminRoot, final IndexComparer comparer, final ScanOptions options, final boolean descendUntracked, @Nullable final LfsPointerChecker lfsPointerChecker, final ScanSettings lfsSettings, final boolean sparseCheckout, @Nullable final Boolean composeFileNames, @Nullable final Path excludesPath, final GitEnvironment environment, final PathCache pathCache, final ScanStatistics statistics, final boolean fastWalk, final boolean forceLfsWalk)
	{
		this.repoRoot = repoRoot;
		this.gitAdminRoot = gitAdminRoot;
		this.comparer = comparer;
		this.index = comparer.getIndex();
		this.options = options;
		this.descendUntracked = descendUntracked;
		this.lfsSettings = lfsSettings;
		this.sparseCheckout = sparseCheckout;
		this.composeFileNames = composeFileNames;
		this.excludesPath = excludesPath;
		this.environment = environment;
		this.pathCache = pathCache;
		this.statistics = statistics;
		this.lfsPointerChecker = lfsPointerChecker;
		this.fastWalk = fastWalk;
		this.forceLfsWalk = forceLfsWalk;
	}

	/**
	 * Derives the configuration for a new scanner. LFS counts as enabled when the admin directory
	 * has an lfs folder or forceTreatAsLfs is set, and the requested LFS state and lock evaluation
	 * only take effect together with it. The statistics begin timing here, before any scan runs. A
	 * repository without a working tree throws a GitException.
	 */
	private static
	StatusScanner buildScanner(final GitIndex index, @NotNull final RepositoryContext stores, final boolean root, final boolean evaluateLfsState, final boolean evaluateLfsLocks, final boolean forceTreatAsLfs, final boolean disableCustomFilters) throws GitException
	{
		final ScanStatistics statistics = new ScanStatistics();
		statistics.start();
		final GitRepository repoInfo = stores.getRepository();
		final Path workingRoot = repoInfo.getWorkingTree();
		if (workingRoot == null)
		{
			throw new GitException("Repository has no working tree.");
		}
		final boolean sparseCheckout = RepositoryState.getConfigBoolean(repoInfo, "core", "sparsecheckout", false);
		// Boxed so that null can stand for a repository where precomposition does not apply.
		final Boolean composeFileNames = stores.isPrecomposeUnicodeRelevant() ? Boolean.valueOf(RepositoryState.getConfigBoolean(repoInfo, "core", "precomposeunicode", false)) : null;
		final GitEnvironment environment = repoInfo.getEnvironment();
		final ScanSettings lfsSettings = stores.getScanSettings();
		final IndexComparer comparer = IndexComparer.create(index, repoInfo, environment, lfsSettings.getIndexMode());
		final WorkingTree repoRoot = new WorkingTree(workingRoot);
		final Path gitAdminRoot = repoInfo.getAdminDir();
		final Path excludesPath = findGlobalIgnoreFile(workingRoot, repoInfo.getConfig(), environment);
		final boolean lfsEnabled = StatusScanner.hasLfsDirectory(repoInfo) || forceTreatAsLfs;
		final boolean actualEvaluateLfsState = evaluateLfsState && lfsEnabled;
		final boolean actualEvaluateLfsLocks = evaluateLfsLocks && lfsEnabled;
		final boolean ignoreCase = index.isIgnoreCase();
		// Gets both the requested and the effective evaluate flag. For example, a request of true
		// in a repository without an lfs folder and without forcing gives true and false.
		final ScanOptions options = new ScanOptions(ignoreCase, lfsEnabled, evaluateLfsState, actualEvaluateLfsState);
		// The lambda captures repoInfo and reads each object through isLfsPointerFile. A null
		// checker turns off pointer checks and LFS state in emitFileStatus.
		final LfsPointerChecker lfsPointerChecker = actualEvaluateLfsState ? o -> StatusScanner.isLfsPointerFile(o, repoInfo) : null;
		if (IndexComparer.isTracing())
		{
			StatusScanner.log.info("Creating status scanner for " + workingRoot);
			StatusScanner.log.info("  root=" + root);
			StatusScanner.log.info("  gitAdminRoot=" + gitAdminRoot);
			StatusScanner.log.info("  ignoreCase=" + ignoreCase);
			StatusScanner.log.info("  lfsEnabled=" + lfsEnabled);
			StatusScanner.log.info("  descendUntracked=" + root);
			StatusScanner.log.info("  evaluateLfsState=" + evaluateLfsState);
			StatusScanner.log.info("  evaluateLfsLocks=" + evaluateLfsLocks);
			StatusScanner.log.info("  forceTreatAsLfs=" + forceTreatAsLfs);
			StatusScanner.log.info("  actuallyEvaluateLfsState=" + actualEvaluateLfsState);
			StatusScanner.log.info("  actuallyEvaluateLfsLocks=" + actualEvaluateLfsLocks);
			StatusScanner.log.info("  sparseCheckout=" + sparseCheckout);
			StatusScanner.log.info("  composeFileNames=" + composeFileNames);
			StatusScanner.log.info("  globalIgnoreFile=" + excludesPath);
			StatusScanner.log.info("  disableCustomFilters=" + disableCustomFilters);
		}
		// Arguments are positional: root fills descendUntracked, disableCustomFilters fills
		// fastWalk, and actualEvaluateLfsLocks fills forceLfsWalk.
		return new StatusScanner(repoRoot, gitAdminRoot, comparer, options, root, lfsPointerChecker, lfsSettings, sparseCheckout, composeFileNames, excludesPath, environment, stores.getPathCache(), statistics, disableCustomFilters, actualEvaluateLfsLocks);
	}

	/**
	 * Must run before scanRanges and getModifiedFiles, which rely on the fields set here.
	 * comparer.prepare runs before the tree cache is fetched, and that cache is then handed to
	 * SubmoduleStates.create, so this order has to be kept. Calling the method again replaces all
	 * of these fields.
	 */
	public void initialize(final PathRanges walkRanges, final RepositoryContext stores) throws GitException
	{
		final boolean ignoreCase = this.options.isIgnoreCase();
		if (StatusScanner.log.isDebugEnabled())
		{
			StatusScanner.log.debug("Scanning " + walkRanges + " (ignoreCase=" + ignoreCase + ")");
		}
		final GitRepository repoInfo = stores.getRepository();
		this.gitDirPath = repoInfo.getCommonDir();
		this.comparer.prepare(ignoreCase, this.lfsSettings.getCompareMode(), this.lfsSettings.getHashMode(), repoInfo);
		this.treeCache = this.comparer.getTreeCache();
		this.walkRanges = walkRanges;
		this.submodules = SubmoduleStates.create(new SubmoduleLocator(this.gitDirPath, this.environment, repoInfo.getConfig(), this.comparer.getIndex()), this.comparer, this.treeCache, ignoreCase);
		this.repoInfo = repoInfo;
		this.config = repoInfo.getConfig();
		this.lfsLockInfo = LfsLocks.create(repoInfo, this.forceLfsWalk);
	}

	@Nullable
	@SneakyThrows
	public ScanResult scanRanges(@NotNull final PathRanges wtRanges, @NotNull final StatusConsumer statusConsumer)
	{
		// Precondition: initialize must have run with ranges that contain wtRanges. For example,
		// initializing with "src" and then scanning "docs" fails this check.
		Checks.checkState(this.walkRanges.containsAll(wtRanges), "initializedRanges.containsAll(wtRanges)");
		if (this.comparer == null)
		{
			return null;
		}
		this.statistics.startScan();
		if (isLogEnabled(false))
		{
			logMessage("Starting scanning for " + wtRanges + " (evaluateLfsState=" + (this.lfsPointerChecker != null) + ")");
		}
		// A fresh map for each scan, filled by sendFileStatus and reportSubmoduleEntry.
		this.statusByPath = new HashMap<>();
		ProgressChecks.checkCancelled();
		try (final FileInfoReader reader = new FileInfoReader(this.gitDirPath, this.config, this.pathCache, this.fastWalk, this.statistics))
		{
			final Path infoExcludeFile = GitRepository.getInfoExcludeFile(this.gitAdminRoot, this.environment);
			final boolean ignoreCase = this.options.isIgnoreCase();
			final ScanResult result = new ScanResult();
			final Path nonCanonicalWorkingTreePath = this.repoRoot.getRoot();
			// The walk runs on the real directory behind any links at the root. needResolveSymlink
			// is true only when the configured root was itself a link, and the visitor receives
			// both the real root and the configured one.
			final Path workingTreePath = resolveSymlinks(nonCanonicalWorkingTreePath);
			final boolean needResolveSymlink = !Objects.equals(workingTreePath, nonCanonicalWorkingTreePath);
			final DirectoryStack stack = new DirectoryStack(workingTreePath, this.composeFileNames);
			this.ignoreRules = IgnoreRules.create(workingTreePath, infoExcludeFile, this.excludesPath, ignoreCase);
			final IgnoreRules sparseRules = IgnoreRules.createSparseCheckout(workingTreePath, infoExcludeFile, this.sparseCheckout, ignoreCase);
			this.lfsAttributes = LfsAttributes.create(workingTreePath, ignoreCase, this.forceLfsWalk, this.config, this.environment);
			// A one-element array, so the visitor can report a cancellation back to this method.
			final boolean[] stockCancelled = { false };
			// Shared by every walkEntry call in this scan, so each path, after case resolution, is
			// handled at most once.
			final Set<RepoPath> allPaths = new HashSet<>();
			final StatusTransformer statusTransformer = new StatusTransformer(this.lfsAttributes, reader);
			final MutableFileInfo callbackHolder = new MutableFileInfo();
			// Filled by the visitor during the walk and processed after it.
			final List<PendingEntry> additionalEntries = new ArrayList<>();
			final ProcessedEntries processedEntries = new ProcessedEntries();
			final DirectoryWalker directoryWalker = new DirectoryWalker(this.composeFileNames);
			final LfsTreeCursor lfsVisitor = new LfsTreeCursor();
			final TreeCursor treeVisitor = new TreeCursor();
			directoryWalker.walk(workingTreePath, new ScanVisitor(this, workingTreePath, statusConsumer, stockCancelled, stack, ignoreCase, lfsVisitor, wtRanges, processedEntries, treeVisitor, sparseRules, result, callbackHolder, needResolveSymlink, nonCanonicalWorkingTreePath, statusTransformer, additionalEntries));
			final boolean cancelled = stockCancelled[0];
			if (!cancelled)
			{
				// The rule sets are finished only after a complete walk.
				this.ignoreRules.finish();
				this.lfsAttributes.finish();
			}
			final Set<RepoPath> processedPaths = new HashSet<>();
			// Each full path is handled once. An entry that was already processed, in working mode
			// for working entries or in index mode for index entries, is skipped so that it is not
			// reported twice.
			for (final PendingEntry e : additionalEntries)
			{
				final RepoPath fullPath = e.fullPath;
				if (!processedPaths.add(fullPath))
				{
					continue;
				}
				final IndexTree workingEntry = e.workingEntry;
				final IndexFileEntry indexEntry = e.indexEntry;
				if ((workingEntry != null && e.processWorking && processedEntries.isProcessed(workingEntry, true)) || (indexEntry != null && !e.processWorking && processedEntries.isProcessed(indexEntry, false)))
				{
					continue;
				}
				// The same MutableFileInfo is reused for every entry, so the pending entry's
				// unreadable flag must be copied in before each walkEntry call.
				callbackHolder.unreadable = e.unreadable;
				this.walkEntry(e.parentPath, e.parentTree, fullPath, indexEntry, workingEntry, statusConsumer, this.ignoreRules, sparseRules, this.lfsAttributes, wtRanges, result, allPaths, callbackHolder, e.processWorking, processedEntries, cancelled, ignoreCase);
			}
			// Pending entries are still processed after a cancelled walk, but without LFS pointer
			// checks. The cancellation is thrown only once they are done.
			if (cancelled)
			{
				throw new ScanCancelledException();
			}
			// Every directory pushed onto the stack during the walk must have been popped again.
			Checks.checkState(stack.isEmpty(), "stack.isEmpty()");
			this.statistics.finishScan();
			// Consistency check: every path sent to the consumer must appear in the result.
			// Otherwise an UnknownEntryException is thrown, carrying a dump of the scanned
			// directories with their depths, the scanned files and all sent paths.
			if (StatusScanner.assertionsEnabled)
			{
				for (final RepoPath sentPath : this.sentPaths)
				{
					if (!result.contains(sentPath))
					{
						final StringBuilder buffer = new StringBuilder();
						buffer.append("PROBLEM:\n");
						buffer.append(sentPath.getPathString());
						buffer.append("\n");
						buffer.append("SCANNED (DIRS):\n");
						final PathRangeMap wtRange = result.getDirectories();
						for (final RepoPath wtPath : wtRange.getPaths())
						{
							buffer.append(wtPath);
							buffer.append(": ");
							buffer.append(wtRange.get(wtPath));
							buffer.append("\n");
						}
						buffer.append("SCANNED (FILES):\n");
						for (final RepoPath wtPath2 : result.getFiles())
						{
							buffer.append(wtPath2);
							buffer.append("\n");
						}
						buffer.append("SENT:\n");
						for (final RepoPath wtPath2 : this.sentPaths)
						{
							buffer.append(wtPath2);
							buffer.append("\n");
						}
						throw new UnknownEntryException(buffer.toString());
					}
				}
			}
			return result;
		}
		catch (final IOException e2)
		{
			throw new GitException(e2);
		}
	}

	@NotNull
	public PathRanges getWalkRanges()
	{
		return this.walkRanges;
	}

	public IgnoreRules getIgnoreRules()
	{
		return this.ignoreRules;
	}

	/**
	 * Collects the paths of submodules whose kind is not UNCHANGED, leaving out paths with no
	 * submodule info. Needs initialize to have run.
	 */
	public Set<RepoPath> getModifiedFiles()
	{
		final Set<RepoPath> result = new HashSet<>();
		for (final RepoPath path : this.submodules.getPaths())
		{
			final SubmoduleInfo statusIgnoreRule = this.submodules.get(path);
			if (statusIgnoreRule != null && statusIgnoreRule.getKind() != SubmoduleKind.UNCHANGED)
			{
				result.add(path);
			}
		}
		return result;
	}

	public boolean isDescendingAllowed()
	{
		return this.comparer.isDescendingAllowed();
	}

	public boolean hasEvaluatedLfs()
	{
		return this.hasEvaluatedLfs;
	}

	public ScanStatistics getStatistics()
	{
		return this.statistics;
	}

	@NotNull
	public IndexComparer getComparer()
	{
		return this.comparer;
	}

	@NotNull LfsConfig getLfsConfig()
	{
		return this.comparer.getLfsConfig();
	}

	@NotNull
	public IndexContent getIndex()
	{
		return this.index.getContent();
	}

	@NotNull
	public ScanOptions getOptions()
	{
		return this.options;
	}

	/**
	 * Creates a WalkSession whose directory reader is built anew for each directory read, using
	 * the scanner's case setting, config and environment. cacheTime is passed through unchanged.
	 */
	@NotNull WalkSession createWalk(final long cacheTime)
	{
		return WalkSession.create(this.repoRoot.getRoot(), wtDirPath -> DirectoryReader.create(this.repoRoot.getRoot(), wtDirPath, this.options.isIgnoreCase(), this.config, this.environment).read(wtDirPath), cacheTime, this.gitDirPath, this.config, this.pathCache, this.fastWalk);
	}

	/**
	 * Gives a child path its final spelling relative to its parent path. Both paths are expected
	 * to differ by exactly one name.
	 */
	private RepoPath resolveCase(final RepoPath referenceFullPath, final RepoPath refineFullPath)
	{
		if (!this.options.isIgnoreCase())
		{
			// Case-sensitive mode: the entry path is returned as it is, once Checks.check has
			// confirmed that the relativized path lies directly under the root.
			Checks.check(refineFullPath.relativize(referenceFullPath).getParent().isRoot());
			return refineFullPath;
		}
		// with ignore-case, the parent is taken from the reference path and only the name from the entry
		final RepoPath fixParentPath = refineFullPath.toLowerCase().relativize(referenceFullPath.toLowerCase()).getParent();
		Checks.check(fixParentPath.isRoot());
		// For example, with ignore-case, parent "Src" and entry "src/Main.java" give
		// "Src/Main.java".
		return referenceFullPath.resolve(RepoPath.fromName(refineFullPath.getName()));
	}

	/**
	 * Points the transformer at a target path. A null callback target marks the transformer as
	 * cleared and removes its target; otherwise the target is stored and hasTarget is set.
	 */
	private static void setCallbackTarget(final Path target, @Nullable final CallbackTarget callbackTarget, final StatusTransformer statusTransformer)
	{
		statusTransformer.targetPath = target;
		if (callbackTarget == null)
		{
			statusTransformer.cleared = true;
			statusTransformer.hasTarget = false;
			statusTransformer.target = null;
		}
		else
		{
			statusTransformer.hasTarget = true;
			statusTransformer.target = callbackTarget;
		}
	}

	/**
	 * Handles one index node outside the directory walk and recurses through index subtrees. A
	 * file entry, when not in working mode, yields a file status if it lies inside the ranges and
	 * ends there. A submodule entry is reported and ends unless it has a hash and a state without
	 * the uninitialized or removed flag. Everything else is treated as a directory, and its index
	 * children are walked when processEntry allows descending.
	 */
	private void walkEntry(@NotNull final RepoPath parentWtPath, @NotNull final IndexTree parentIndexTree, @NotNull final RepoPath fullPath, @Nullable final IndexFileEntry indexEntry, @Nullable final IndexTree workingEntry, @NotNull final StatusConsumer statusConsumer, @NotNull final IgnoreRules ignoreRules, @Nullable final IgnoreRules sparseRules, @NotNull final LfsAttributes lfsAttributes, final PathRanges wtRanges, final ScanResult result, @NotNull final Set<RepoPath> allPaths, @NotNull final MutableFileInfo fileInfo, final boolean processWorking, @NotNull final ProcessedEntries processedEntries, final boolean cancelled, final boolean ignoreCase) throws IOException, GitException
	{
		if (indexEntry != null)
		{
			// Each index entry may be walked only once per mode. A second visit means two paths
			// reached the same entry and is reported as a ScanException.
			if (processedEntries.isProcessed(indexEntry, processWorking))
			{
				throw new ScanException("missing-entry-already-processed.2", fullPath.getPathString());
			}
			processedEntries.markProcessed(indexEntry, processWorking);
		}
		final RepoPath relatedFullPath = this.resolveCase(parentWtPath, fullPath);
		if (!allPaths.add(relatedFullPath))
		{
			return;
		}
		// The result is passed on only while the path is not yet recorded, so addFile is not
		// repeated for a path the visitor already stored.
		final boolean sendUnversionedFiles = !result.contains(relatedFullPath);
		if (indexEntry != null && indexEntry.getType() == EntryType.file && !processWorking)
		{
			if (wtRanges.includes(relatedFullPath, true))
			{
				fileInfo.type = FileType.FILE;
				this.sendFileStatus(relatedFullPath, fileInfo, indexEntry, null, ignoreRules, sparseRules, lfsAttributes, sendUnversionedFiles ? result : null, statusConsumer, cancelled);
			}
			return;
		}
		boolean processedSubmoduleEntry = false;
		if (indexEntry != null && indexEntry.getType() == EntryType.submodule && !processWorking)
		{
			if (wtRanges.includes(relatedFullPath, true))
			{
				this.reportSubmoduleEntry(relatedFullPath, indexEntry, sparseRules, sendUnversionedFiles ? result : null, statusConsumer);
				processedSubmoduleEntry = true;
			}
			// Returns for an entry with no hash, no state, or the uninitialized or removed flag.
			// Any other submodule entry falls through to the directory handling below.
			if (isSubmoduleEntryValid(indexEntry))
			{
				return;
			}
		}
		// A null depth means the path itself is outside the ranges. Processing goes on only when
		// the ranges still reach below it.
		final ScanDepth sendStatus = wtRanges.getDepth(relatedFullPath, false);
		if (!wtRanges.intersects(relatedFullPath) && sendStatus == null)
		{
			return;
		}
		boolean handleSubtree = true;
		// Without a depth, nothing is reported for the directory itself, but its children are
		// still walked.
		if (sendStatus != null)
		{
			handleSubtree = this.processEntry(relatedFullPath, indexEntry, Collections.<IndexItem>emptyList(), workingEntry, sendStatus, ignoreRules, sparseRules, this.submodules, false, processedSubmoduleEntry, this.repoRoot, this.environment, result, statusConsumer);
		}
		if (handleSubtree)
		{
			// A new TreeCursor is used for each lookup. Only nodes whose parent is exactly
			// fullPath are collected: file entries with their node, and child subtree paths with a
			// null node.
			final IndexTree indexTree = this.treeCache.getTree(parentIndexTree, fullPath, new TreeCursor());
			final List<Tuple<RepoPath, IndexNode>> indexChildren = new ArrayList<>();
			if (indexTree != null)
			{
				indexTree.visitChildren((entry, tree) -> {
					if (entry != null)
					{
						final RepoPath name = entry.getPath();
						if (name.getParent().equals(fullPath))
						{
							indexChildren.add(new Tuple<>(name, entry));
						}
					}
					if (tree != null)
					{
						for (final RepoPath name2 : tree.getChildPaths())
						{
							if (name2.getParent().equals(fullPath))
							{
								indexChildren.add(new Tuple<>(name2, null));
							}
						}
					}
					return true;
				});
			}
			for (final Tuple<RepoPath, IndexNode> indexChild : indexChildren)
			{
				final IndexNode childEntry = indexChild.second;
				// Subtree paths are always walked, while file nodes are walked only if index mode
				// has not processed them yet. The recursion runs in index mode and passes on the
				// same workingEntry.
				if (childEntry == null || !processedEntries.isProcessed(childEntry, false))
				{
					this.walkEntry(relatedFullPath, indexTree, indexChild.first, (IndexFileEntry)indexChild.second, workingEntry, statusConsumer, ignoreRules, sparseRules, lfsAttributes, wtRanges, result, allPaths, fileInfo, false, processedEntries, cancelled, ignoreCase);
				}
			}
		}
	}

	/**
	 * Classifies a directory, reports it and returns whether its children should be walked.
	 * Ignored directories, and untracked ones when not descending, are recorded with depth SELF. A
	 * directory that is descended into is recorded with sendStatus.
	 */
	boolean processEntry(@NotNull final RepoPath wtPath, @Nullable final IndexFileEntry indexEntry, @NotNull final List<IndexItem> xIndexEntries, @Nullable final IndexTree workingEntry, @NotNull final ScanDepth sendStatus, @NotNull final IgnoreRules ignoreRules, @Nullable final IgnoreRules sparseRules, @NotNull final SubmoduleStates submodules, final boolean statusEntryFound, final boolean processedSubmoduleEntry, final WorkingTree repoRoot, final GitEnvironment environment, final ScanResult result, @NotNull final StatusConsumer statusConsumer) throws IOException
	{
		final DirStatus entryTag = computeEntryTag(wtPath, indexEntry, xIndexEntries, workingEntry, statusEntryFound, repoRoot, ignoreRules, submodules, environment);
		if (entryTag == null)
		{
			// A null tag marks either a nested repository or an untracked path with no submodule
			// below it. A usable nested repository that was not already reported as a submodule
			// entry is reported once as an UNVERSIONED submodule.
			if (isRepoUsable(resolveWorkingPath(wtPath, repoRoot), environment) && !processedSubmoduleEntry)
			{
				reportSubmoduleStatus(new SubmoduleStatus(wtPath, wtPath, null, SubmoduleKind.UNVERSIONED, null), statusConsumer);
				result.addDirectory(wtPath, ScanDepth.SELF);
			}
			return false;
		}
		final DirState tag = entryTag.getState();
		// A skipped directory is dropped without a report only when sparse rules exist and
		// isMatching is false for it. Otherwise it is reported and walked like a tracked
		// directory.
		if (tag == DirState.SKIPPED && !isNotIgnored(wtPath, sparseRules))
		{
			logMessage(" ... is skipped.");
			return false;
		}
		reportDirStatus(entryTag, sendStatus, statusConsumer);
		if (tag == DirState.IGNORED)
		{
			logMessage(" ... is ignored.");
			result.addDirectory(wtPath, ScanDepth.SELF);
			return false;
		}
		if (tag == DirState.UNTRACKED && !this.descendUntracked)
		{
			logMessage(" ... is untracked, but not descending into untracked.");
			result.addDirectory(wtPath, ScanDepth.SELF);
			return false;
		}
		result.addDirectory(wtPath, sendStatus);
		return true;
	}

	/**
	 * Wraps emitFileStatus. Each status it produces is reported, recorded in statusByPath under
	 * its index path, added to the result under its working path when a result is given, and
	 * tracked in sentPaths when assertions are on. For cancelled scans the pointer checker is
	 * dropped, so no objects are read for LFS detection.
	 */
	final void sendFileStatus(final RepoPath wtPath, @NotNull final FileInfo pathInfo, final IndexItem indexEntry, @Nullable final List<IndexItem> xIndexEntries, @NotNull final IgnoreRules ignoreRules, @Nullable final IgnoreRules localExclude, final LfsAttributes lfsAttributes, @Nullable final ScanResult result, @NotNull final StatusConsumer statusConsumer, final boolean cancelled) throws IOException, GitException
	{
		final LfsPointerChecker pointerChecker = cancelled ? null : this.lfsPointerChecker;
		emitFileStatus(wtPath, pathInfo, indexEntry, xIndexEntries, this.comparer, ignoreRules, localExclude, lfsAttributes, this.lfsLockInfo, pointerChecker, this.repoRoot, this.environment, statusConsumer, fileStatus -> {
			reportFileStatus(fileStatus, statusConsumer);
			final RepoPath path = fileStatus.getIndexPath();
			this.statusByPath.put(path, path);
			final RepoPath indexPath = fileStatus.getPath();
			if (result != null)
			{
				result.addFile(indexPath);
			}
			if (StatusScanner.assertionsEnabled)
			{
				this.sentPaths.add(indexPath);
			}
		});
	}

	/**
	 * Reports the submodule status only when submodule info exists for the path, yet adds wtPath
	 * to the result even when no status was built.
	 */
	final void reportSubmoduleEntry(@NotNull final RepoPath wtPath, @Nullable final IndexItem indexEntry, @Nullable final IgnoreRules localExclude, @Nullable final ScanResult result, @NotNull final StatusConsumer statusConsumer) throws IOException
	{
		final SubmoduleStatus status = buildSubmoduleStatus(wtPath, indexEntry, this.submodules, localExclude);
		if (isLogEnabled(false))
		{
			logMessage(" Submodule status for " + wtPath + " is " + status);
		}
		if (status != null)
		{
			final RepoPath path = status.getIndexPath();
			this.statusByPath.put(path, path);
			traceStatus(status, this.repoRoot);
			reportSubmoduleStatus(status, statusConsumer);
		}
		if (result != null)
		{
			result.addFile(wtPath);
		}
	}

	/**
	 * Classifies the path as if a status entry had been found. With that flag set, the possible
	 * tags are SKIPPED, IGNORED, TRACKED, UNTRACKED or none, so the result is true exactly for
	 * TRACKED and UNTRACKED.
	 */
	private boolean isEntryStatusDone(final RepoPath wtPath, @Nullable final IndexFileEntry entry, @Nullable final IndexTree workingEntry) throws IOException
	{
		final DirStatus tag = computeEntryTag(wtPath, entry, Collections.<IndexItem> emptyList(), workingEntry, true, this.repoRoot, this.ignoreRules, this.submodules, this.environment);
		final DirState state = (tag != null) ? tag.getState() : null;
		return state != null && state != DirState.SKIPPED && state != DirState.IGNORED;
	}

	/**
	 * Returns true for a missing entry, an entry without an object hash, an entry without a state,
	 * or a state carrying UNINITIALIZED or REMOVED. Only a populated entry returns false.
	 */
	private boolean isSubmoduleEntryValid(@Nullable final IndexItem indexEntry)
	{
		if (indexEntry == null)
		{
			return true;
		}
		final IndexStat indexOptStat = indexEntry.getStat();
		if (IndexStat.getObjectHashOf(indexOptStat) == null)
		{
			return true;
		}
		final EntryState optState = IndexStat.getStateOf(indexOptStat);
		if (optState == null)
		{
			return true;
		}
		return optState.has(EntryFlag.UNINITIALIZED) || optState.has(EntryFlag.REMOVED);
	}

	/**
	 * True when the directory info is marked skipped, or when the index tree's stat is
	 * intent-to-add. A null tree with unskipped info gives false.
	 */
	private static boolean isSkipped(@Nullable final DirInfo info, @Nullable final IndexTree tree)
	{
		if (info != null && info.skipped)
		{
			return true;
		}
		if (tree == null)
		{
			return false;
		}
		final IndexStat h = tree.getStat();
		return h != null && h.isIntentToAdd();
	}

	/**
	 * Decides the directory state in this order. A non-root working entry with skip-worktree is
	 * SKIPPED. Without a status entry, an untracked directory gives null, or TRACKED when
	 * submodules lie below it, while a tracked one is MISSING. With a status entry, a non-root
	 * untracked directory is IGNORED when the rules match it, null when it holds a usable nested
	 * repository, TRACKED when index entries exist but none has a hash or blob info, and otherwise
	 * UNTRACKED. All remaining cases are TRACKED.
	 */
	@Nullable
	private static DirStatus computeEntryTag(@NotNull final RepoPath wtPath, @Nullable final IndexFileEntry indexEntry, @NotNull final List<IndexItem> xIndexEntries, @Nullable final IndexTree workingEntry, final boolean statusEntryFound, final WorkingTree repoRoot, final IgnoreRules ignoreRules, final SubmoduleStates submodules, final GitEnvironment environment) throws IOException
	{
		// The three flags gather over the main entry and any extra entries. A pointer entry is one
		// whose stat carries an object hash, and an info entry is one that has blob info.
		boolean gotIndexEntry = false;
		boolean gotLfsPointerIndexEntry = false;
		boolean gotLfsInfoIndexEntry = false;
		if (indexEntry != null)
		{
			final IndexStat indexOptStat = indexEntry.getStat();
			final BlobInfo being = indexEntry.getBlobInfo();
			gotIndexEntry = true;
			gotLfsPointerIndexEntry = (indexOptStat != null && indexOptStat.getObjectHash() != null);
			gotLfsInfoIndexEntry = (being != null);
		}
		for (final IndexItem extraEntry : xIndexEntries)
		{
			final IndexStat indexOptStat2 = extraEntry.getStat();
			final BlobInfo being2 = extraEntry.getBlobInfo();
			gotIndexEntry = true;
			gotLfsPointerIndexEntry |= (indexOptStat2 != null && indexOptStat2.getObjectHash() != null);
			gotLfsInfoIndexEntry |= (being2 != null);
		}
		// Only an entry with a hash or blob info serves as the reference for the path's spelling.
		final RepoPath mappedPath = mapPath(wtPath, (gotLfsPointerIndexEntry || gotLfsInfoIndexEntry) ? indexEntry : null);
		final boolean tracked = workingEntry != null && workingEntry.hasTrackedEntries();
		DirState tag = null;
		if (workingEntry != null && workingEntry.isSkipWorktree() && !mappedPath.isRoot())
		{
			tag = DirState.SKIPPED;
		}
		else if (!statusEntryFound)
		{
			if (!tracked)
			{
				if (submodules.getPathsBelow(mappedPath).isEmpty())
				{
					return null;
				}
				tag = DirState.TRACKED;
			}
			else
			{
				tag = DirState.MISSING;
			}
		}
		else if (!mappedPath.isRoot() && !tracked)
		{
			if (isIgnored(mappedPath, true, ignoreRules))
			{
				tag = DirState.IGNORED;
			}
			else if (isRepoUsable(resolveWorkingPath(mappedPath, repoRoot), environment))
			{
				return null;
			}
			else if (gotIndexEntry && !gotLfsPointerIndexEntry && !gotLfsInfoIndexEntry)
			{
				tag = DirState.TRACKED;
			}
			else
			{
				tag = DirState.UNTRACKED;
			}
		}
		else
		{
			tag = DirState.TRACKED;
		}
		return new DirStatus(mappedPath, tag);
	}

	/**
	 * Produces the statuses for one working-tree path. Without a usable index object, it emits at
	 * most one unversioned or ignored status. Otherwise a readable, existing non-directory is
	 * compared with the index entry and may add statuses for further index entries. A missing,
	 * unreadable or directory path yields a single status that explains why no file is there.
	 */
	private static void emitFileStatus(@NotNull final RepoPath wtPath, @NotNull final FileInfo pathInfo, @Nullable final IndexItem indexEntry, @Nullable final List<IndexItem> extraIndexEntries, @NotNull final IndexComparer comparer, @NotNull final IgnoreRules ignoreRules, @Nullable final IgnoreRules localExclude, @NotNull final LfsAttributes lfsAttributes, @NotNull final LfsLocks lfsLockInfo, @Nullable final LfsPointerChecker lfsPointerChecker, @NotNull final WorkingTree repoRoot, @NotNull final GitEnvironment environment, @NotNull final CompareListener compareListener, @NotNull final Consumer<FileStatus> statusConsumer) throws IOException, GitException
	{
		if (indexEntry == null || getIndexObjectId(indexEntry) == null)
		{
			final FileStatus fileStatus = createUnversionedStatus(wtPath, pathInfo, ignoreRules, wtPath, false, lfsPointerChecker, lfsAttributes);
			if (fileStatus != null)
			{
				statusConsumer.accept(fileStatus);
			}
			return;
		}
		final IndexStat indexOptStat = indexEntry.getStat();
		final BlobInfo being = indexEntry.getBlobInfo();
		// The object type is taken from the blob info first; without blob info, the stat must be
		// non-null.
		final ObjectType objType = (being != null) ? being.getObjectType() : Checks.notNull(indexOptStat).getObjectType();
		final ObjectHash idOrRef = (indexOptStat != null) ? indexOptStat.getObjectHash() : null;
		final ObjectHash blobId = (being != null) ? ObjectHashes.resolve(idOrRef, being.getBlobHash()) : null;
		// Both hashes are null only for an inconsistent entry, which is rejected as unknown.
		if (idOrRef == null && blobId == null)
		{
			throw new UnknownEntryException(indexEntry.toString());
		}
		// An extra entry whose path equals wtPath replaces the main entry, and the first such
		// match wins.
		IndexItem exactIndexEntry = indexEntry;
		if (extraIndexEntries != null)
		{
			for (final IndexItem extraEntry : extraIndexEntries)
			{
				if (wtPath.equals(extraEntry.getPath()))
				{
					exactIndexEntry = extraEntry;
					break;
				}
			}
		}
		final IndexKind indexKind = IndexComparer.getEntryKind(exactIndexEntry);
		final RepoPath fileIndexPath = exactIndexEntry.getPath();
		if (indexKind == null)
		{
			throw new UnknownEntryException(fileIndexPath.toString());
		}
		final RepoPath path = mapPath(wtPath, exactIndexEntry);
		final boolean assumeValidMarked = indexOptStat != null && indexOptStat.isAssumeValid();
		final boolean sparseCheckoutMarked = indexOptStat != null && indexOptStat.isSkipWorktree();
		// Without a stat, size and modification time default to zero.
		final long fileSize = (indexOptStat != null) ? indexOptStat.getSize() : 0L;
		final int modificationTime = (indexOptStat != null) ? indexOptStat.getModificationTime() : 0;
		final IndexFileInfo indexFileInfo = new IndexFileInfo(indexKind, idOrRef, blobId, objType, GitIndex.getStage(exactIndexEntry), assumeValidMarked, sparseCheckoutMarked, fileSize, modificationTime);
		final LfsState lfsState;
		// LFS state is computed only with a pointer checker and a stat hash.
		if (lfsPointerChecker == null || idOrRef == null)
		{
			lfsState = LfsState.NONE;
			IndexComparer.trace(path, () -> "sendFileStati: no LFS state");
		}
		else
		{
			final LfsLock lfsLock = lfsLockInfo.getLock(fileIndexPath);
			final LfsKind lfsDefinedKind = lfsAttributes.getLfsKind(fileIndexPath);
			// When the attributes define kind K, a valid pointer gives K and an invalid one gives
			// expected. When no attribute applies, the state is NONE.
			final LfsKind lfsKind = ((lfsDefinedKind != null) ? (lfsPointerChecker.isValidLfsPointer(idOrRef) ? lfsDefinedKind : LfsKind.expected) : null);
			lfsState = ((lfsKind != null) ? new LfsState(lfsKind, lfsLock) : LfsState.NONE);
			IndexComparer.trace(path, () -> "sendFileStati: lfsKind=" + lfsKind + ";lfsDefinedKind=" + lfsDefinedKind + ";lock=" + lfsLock);
		}
		// An unreadable path never counts as a directory, even if its type is DIR.
		final boolean dir = !pathInfo.unreadable && pathInfo.getType() == FileType.DIR;
		boolean exists = pathInfo.exists();
		if (exists && !dir)
		{
			CompareResult compareResult;
			final WorkingTreeKind kind;
			// Precedence: an unreadable compare result, then intent-to-add, then a removed index
			// entry (the file is classed by the ignore rules), then assume-valid. Next, when the
			// compare found no difference, the index kind decides between MODIFIED, ADDED and
			// UNCHANGED. Otherwise content changes win over metadata changes. Skip-worktree
			// entries are not compared at all.
			if (!sparseCheckoutMarked)
			{
				pathInfo.path = path;
				compareResult = comparer.compare(exactIndexEntry, pathInfo, compareListener);
				if (compareResult != null && compareResult.isUnreadable())
				{
					kind = WorkingTreeKind.UNREADABLE;
					// The status then reports that no file exists.
					exists = false;
				}
				else if (compareResult != null && indexOptStat != null && indexOptStat.isIntentToAdd())
				{
					kind = WorkingTreeKind.INTENT_TO_ADD;
					// Clearing the compare result turns all change flags below to false.
					compareResult = null;
				}
				else if (indexKind == IndexKind.REMOVED)
				{
					kind = computeUnversionedState(path, ignoreRules);
				}
				else if (assumeValidMarked)
				{
					if (compareResult == null)
					{
						kind = WorkingTreeKind.ASSUME_VALID_UNCHANGED;
					}
					else
					{
						kind = WorkingTreeKind.ASSUME_VALID;
					}
				}
				else if (compareResult == null)
				{
					if (indexKind == IndexKind.MODIFIED)
					{
						kind = WorkingTreeKind.MODIFIED;
					}
					else if (indexKind == IndexKind.ADDED)
					{
						kind = WorkingTreeKind.ADDED;
					}
					else
					{
						kind = WorkingTreeKind.UNCHANGED;
					}
				}
				else
				{
					kind = compareResult.isContentModified() ? WorkingTreeKind.CONTENT_MODIFIED : WorkingTreeKind.MODIFIED;
				}
			}
			else
			{
				kind = WorkingTreeKind.SKIP_WORKTREE;
				compareResult = null;
			}
			final boolean modeChanged = compareResult != null && compareResult.isModeChanged();
			final boolean sizeChanged = compareResult != null && compareResult.isSizeChanged();
			final boolean timestampChanged = compareResult != null && compareResult.isTimestampChanged();
			final boolean typeChanged = compareResult != null && compareResult.isTypeChanged();
			// A conflict resolution is set only for a CONFLICTED entry that has a compare result.
			final ConflictResolution conflictType = indexKind == IndexKind.CONFLICTED && compareResult != null ? ConflictResolution.of(compareResult) : null;
			final WorkingTreeStatus workingTreeStatus = new WorkingTreeStatus(kind, modeChanged, sizeChanged, timestampChanged, typeChanged, conflictType);
			// further index entries for this file, e.g. ones that differ only in case
			List<FileStatus> duplicateStatuses = Collections.emptyList();
			boolean duplicate = false;
			// Extra entries: one with the same path is skipped, and one in another parent folder
			// marks the status as a duplicate. In the same folder, an unchanged main entry paired
			// with a removed extra entry gives an extra MISSING status. Any other extra entry
			// marks a duplicate.
			if (extraIndexEntries != null)
			{
				duplicateStatuses = new ArrayList<>();
				for (final IndexItem extraEntry : extraIndexEntries)
				{
					final IndexStat extraStat = extraEntry.getStat();
					final BlobInfo extraBlobInfo = extraEntry.getBlobInfo();
					final IndexKind extraKind = IndexComparer.getEntryKind(extraEntry);
					final RepoPath extraPath = extraEntry.getPath();
					if (path.equals(extraPath))
					{
						continue;
					}
					if (!path.getParent().equals(extraPath.getParent()))
					{
						duplicate = true;
						continue;
					}
					if (indexKind == IndexKind.UNCHANGED && extraKind == IndexKind.REMOVED)
					{
						final ObjectHash extraBlobId = ObjectHashes.resolve(idOrRef, getIndexObjectId(extraEntry));
						final ObjectType extraObjType = extraBlobInfo != null ? extraBlobInfo.getObjectType() : extraStat != null ? extraStat.getObjectType() : null;
						final WorkingTreeStatus extraWorkingTreeStatus = new WorkingTreeStatus(WorkingTreeKind.MISSING, false, false, false, false, conflictType);
						final IndexFileInfo extraIndexFileInfo = new IndexFileInfo(Checks.notNull(extraKind), idOrRef, extraBlobId, extraObjType, GitIndex.getStage(extraEntry), false, sparseCheckoutMarked, extraStat != null ? extraStat.getSize() : 0L,
						                                                           extraStat != null ? extraStat.getModificationTime() : 0L);
						duplicateStatuses.add(new FileStatus(extraPath, extraPath, false, PathRelation.none, extraIndexFileInfo, extraWorkingTreeStatus, lfsState, 0L, 0L));
						continue;
					}
					duplicate = true;
				}
			}
			// The duplicate flag takes priority over the relation between index path and working
			// path.
			final PathRelation pathRelation;
			if (duplicate)
			{
				pathRelation = PathRelation.duplicate;
			}
			else
			{
				pathRelation = PathRelation.of(fileIndexPath, path);
			}
			// Modification nanoseconds become milliseconds by integer division, so 1500000999 ns
			// gives 1500 ms. The main status is emitted before its duplicates.
			final FileStatus status = new FileStatus(fileIndexPath, path, exists, pathRelation, indexFileInfo, workingTreeStatus, lfsState, pathInfo.getSize(), pathInfo.getModifiedNanos() / 1000000L);
			statusConsumer.accept(status);
			logStatus(status, "sendFileStati");
			for (final FileStatus duplicateStatus : duplicateStatuses)
			{
				statusConsumer.accept(duplicateStatus);
				logStatus(duplicateStatus, "sendFileStati: duplicate");
			}
			return;
		}
		// Precedence when no regular file exists: skip-worktree, then unreadable, then
		// assume-valid, then removed, then a directory holding a nested repository (MODIFIED), and
		// finally MISSING.
		final WorkingTreeKind kind;
		// no regular file in the working tree.
		if (sparseCheckoutMarked)
		{
			// A skip-worktree entry emits nothing when sparse rules exist and isMatching is false
			// for its path.
			if (!isNotIgnored(path, localExclude))
			{
				IndexComparer.trace(path, () -> "sendFileStati: not covered by sparse checkout");
				return;
			}
			kind = WorkingTreeKind.SKIP_WORKTREE;
		}
		else if (pathInfo.unreadable)
		{
			kind = WorkingTreeKind.UNREADABLE;
		}
		else if (assumeValidMarked)
		{
			kind = WorkingTreeKind.ASSUME_VALID;
		}
		else if (indexKind == IndexKind.REMOVED)
		{
			kind = WorkingTreeKind.REMOVED;
		}
		else if (dir && isNestedRepo(path, repoRoot, environment))
		{
			kind = WorkingTreeKind.MODIFIED;
		}
		else
		{
			kind = WorkingTreeKind.MISSING;
		}
		ConflictResolution conflictType = null;
		// Only stages that name our side or their side map to a resolution. Any other stage leaves
		// it null.
		if (indexKind == IndexKind.CONFLICTED)
		{
			final MergeStage conflictStage = GitIndex.getStage(exactIndexEntry);
			if (conflictStage == MergeStage.OURS || conflictStage == MergeStage.OURS_ONLY)
			{
				conflictType = ConflictResolution.equalsOurs;
			}
			else if (conflictStage == MergeStage.THEIRS || conflictStage == MergeStage.THEIRS_ONLY)
			{
				conflictType = ConflictResolution.equalsTheirs;
			}
		}
		// The fifth flag is the type change, so a directory in place of the file is marked as one.
		final WorkingTreeStatus workingTreeStatus = new WorkingTreeStatus(kind, false, false, false, dir, conflictType);
		final PathRelation indexPathInfo = PathRelation.of(fileIndexPath, path);
		final FileStatus status = new FileStatus(fileIndexPath, path, false, indexPathInfo, indexFileInfo, workingTreeStatus, lfsState, 0L, 0L);
		statusConsumer.accept(status);
		logStatus(status, "sendFileStati");
	}

	/**
	 * The message is built inside the supplier passed to IndexComparer.trace for the status path.
	 */
	private static void logStatus(final FileStatus status, final String baseMessage)
	{
		IndexComparer.trace(status.getPath(), () -> {
			final WorkingTreeStatus workingTreeStatus = status.getWorkingTreeStatus();
			final IndexFileInfo indexFileInfo2 = status.getIndexInfo();
			final LfsState lfsState = status.getLfsState();
			final LfsLock lfsLock = lfsState.getLock();
			return baseMessage + ": workingTreeStatus=" + workingTreeStatus.getKind() + ";indexStatus=" + ((indexFileInfo2 != null) ? indexFileInfo2.getKind() : "<null>") + ";lfsState=" + lfsState.getKind() + ";lfsLock=" + ((lfsLock != null) ? lfsLock.getDisplayText() : "<null>");
		});
	}

	/**
	 * Prefers the blob hash from the blob info over the stat's object hash. Returns null when
	 * neither exists.
	 */
	@Nullable
	private static ObjectHash getIndexObjectId(@NotNull final IndexItem indexEntry)
	{
		final BlobInfo being = indexEntry.getBlobInfo();
		if (BlobInfo.getBlobHashOf(being) != null)
		{
			return BlobInfo.getBlobHashOf(being);
		}
		return IndexStat.getObjectHashOf(indexEntry.getStat());
	}

	/**
	 * Returns null for a path that does not exist. Otherwise the ignore rules class the path as a
	 * file, an LFS kind without lock is added only when a pointer checker is present, and the
	 * status carries no index info.
	 */
	@Nullable
	private static FileStatus createUnversionedStatus(@NotNull final RepoPath wtPath, @NotNull final FileInfo pathInfo, @NotNull final IgnoreRules localExclude, @NotNull final RepoPath fullWtPath, final boolean finalDuplicateOfUntracked, @Nullable final LfsPointerChecker lfsPointerChecker, @NotNull final LfsAttributes lfsAttributes) throws IOException
	{
		if (!pathInfo.exists())
		{
			// working tree entry does not exist.
			IndexComparer.trace(wtPath, () -> "createUnversionedStatus: no fileInfo exists");
			return null;
		}
		final WorkingTreeKind unversionedKind = computeUnversionedState(wtPath, localExclude);
		LfsKind lfsKind = (lfsPointerChecker != null) ? lfsAttributes.getLfsKind(wtPath) : null;
		final LfsState lfsState = lfsKind != null ? new LfsState(lfsKind, null) : LfsState.NONE;
		final FileStatus status = new FileStatus(fullWtPath, wtPath, true, PathRelation.none, null, new WorkingTreeStatus(unversionedKind, false, false, false, false, null), lfsState, pathInfo.getSize(), pathInfo.getModifiedNanos() / 1000000L);
		logStatus(status, "createUnversionedStatus");
		return status;
	}

	/**
	 * Matches with directory set to false, so the path is treated as a file: IGNORED on a match,
	 * UNVERSIONED otherwise.
	 */
	private static @NotNull
	WorkingTreeKind computeUnversionedState(@NotNull final RepoPath wtPath, @NotNull final IgnoreRules localExclude) throws IOException
	{
		WorkingTreeKind workingTreeKind;
		if (isIgnored(wtPath, false, localExclude))
		{
			workingTreeKind = WorkingTreeKind.IGNORED;
		}
		else
		{
			workingTreeKind = WorkingTreeKind.UNVERSIONED;
		}
		return workingTreeKind;
	}

	/**
	 * Resolves the path in the working tree, turning a PathResolveException into an IOException.
	 */
	private static boolean isNestedRepo(@NotNull final RepoPath wtPath, @NotNull final WorkingTree repoRoot, @NotNull final GitEnvironment environment) throws IOException
	{
		try
		{
			return isRepoUsable(repoRoot.resolve(wtPath), environment);
		}
		catch (final PathResolveException e)
		{
			throw new IOException(e);
		}
	}

	/**
	 * Applies the checks in rising cost: a .git entry exists, a git dir is found, the working tree
	 * is valid, and the repository opens and is readable. Any failure gives false, and the opened
	 * repository is closed by try-with-resources.
	 */
	private static boolean isRepoUsable(final Path nestedWorkingDir, final GitEnvironment environment)
	{
		if (!Files.exists(RepoPath.resolveName(nestedWorkingDir, GitRepository.DOT_GIT)))
		{
			return false;
		}
		final Path nestedGitDir = GitRepository.findGitDir(nestedWorkingDir, environment.getOptions());
		if (nestedGitDir == null)
		{
			return false;
		}
		if (!GitRepository.isValidWorkingTree(nestedWorkingDir, environment))
		{
			return false;
		}
		try (final GitRepository repo = GitRepository.open(nestedWorkingDir, null, environment))
		{
			repo.checkReadable();
		}
		catch (final GitException e)
		{
			return false;
		}
		return true;
	}

	@NotNull
	private static Path resolveWorkingPath(@NotNull final RepoPath path, final WorkingTree repoRoot) throws IOException
	{
		try
		{
			return repoRoot.resolve(path);
		}
		catch (final PathResolveException e)
		{
			throw new IOException(e);
		}
	}

	/**
	 * The directory flag goes straight to IgnoreRules.isMatching, and the debug message is built
	 * only when debug logging is on.
	 */
	private static boolean isIgnored(final RepoPath path, final boolean directory, final IgnoreRules ignoreRuleSet) throws IOException
	{
		if (StatusScanner.log.isDebugEnabled())
		{
			StatusScanner.log.debug("Checking ignore for " + path + " (directory=" + directory + ")");
		}
		return ignoreRuleSet.isMatching(path, directory);
	}

	private static boolean isNotIgnored(@NotNull final RepoPath path, @Nullable final IgnoreRules ignoreRuleSet) throws IOException
	{
		// A null rule set gives true.
		if (ignoreRuleSet == null)
		{
			return true;
		}
		return isIgnored(path, true, ignoreRuleSet);
	}

	/**
	 * Uses the reference entry's path when one is given, through chooseSameCase.
	 */
	private static RepoPath mapPath(final @NotNull RepoPath realWtPath, @Nullable final IndexItem refEntry)
	{
		final RepoPath refWtPath = (refEntry != null) ? refEntry.getPath() : null;
		return chooseSameCase(realWtPath, refWtPath);
	}

	/**
	 * Returns the working-tree path. Only when the reference path equals it is the reference
	 * instance returned instead.
	 */
	private static RepoPath chooseSameCase(final @NotNull RepoPath realWtPath, @Nullable final RepoPath refWtPath)
	{
		if (refWtPath == null)
		{
			return realWtPath;
		}
		if (realWtPath.equals(refWtPath))
		{
			return refWtPath;
		}
		return realWtPath;
	}

	/**
	 * Returns null when no submodule info exists for the path. The index path comes from the entry
	 * when one is given, and the working kind comes from the submodule info and is then adjusted
	 * by the index flags.
	 */
	@Nullable
	private static SubmoduleStatus buildSubmoduleStatus(final RepoPath path, @Nullable final IndexItem indexEntry, final SubmoduleStates submodules, @Nullable final IgnoreRules localExclude) throws IOException
	{
		final SubmoduleInfo submoduleRule = submodules.get(path);
		if (submoduleRule == null)
		{
			return null;
		}
		final RepoPath indexPath = (indexEntry != null) ? indexEntry.getPath() : path;
		final RepoPath workingPath = chooseSameCase(path, indexPath);
		final IndexStat indexOptStat = (indexEntry != null) ? indexEntry.getStat() : null;
		final BlobInfo being = (indexEntry != null) ? indexEntry.getBlobInfo() : null;
		final MergeStage stage = (indexEntry != null) ? GitIndex.getStage(indexEntry) : null;
		final boolean assumeValid = indexOptStat != null && indexOptStat.isAssumeValid();
		final boolean skipWorktree = indexOptStat != null && indexOptStat.isSkipWorktree();
		final IndexKind indexKind = submoduleRule.getIndexKind();
		SubmoduleKind workingTreeKind = Checks.notNull(submoduleRule.getKind());
		// Skip-worktree takes priority over assume-valid, and it emits nothing when sparse rules
		// exist and isMatching is false. With assume-valid, MODIFIED and CONTENT_MODIFIED become
		// ASSUME_VALID_MODIFIED, and every other kind becomes ASSUME_VALID.
		if (skipWorktree)
		{
			if (!isNotIgnored(workingPath, localExclude))
			{
				return null;
			}
			workingTreeKind = SubmoduleKind.SKIP_WORKTREE;
		}
		else if (assumeValid)
		{
			if (workingTreeKind == SubmoduleKind.MODIFIED || workingTreeKind == SubmoduleKind.CONTENT_MODIFIED)
			{
				workingTreeKind = SubmoduleKind.ASSUME_VALID_MODIFIED;
			}
			else
			{
				workingTreeKind = SubmoduleKind.ASSUME_VALID;
			}
		}
		final ObjectHash idOrRef = (indexOptStat != null) ? indexOptStat.getObjectHash() : null;
		final ObjectHash blobId = (being != null) ? ObjectHashes.resolve(idOrRef, being.getBlobHash()) : null;
		IndexFileInfo indexEntryStatus = null;
		// Index info is built only when the submodule has an index kind and at least one hash.
		// Size and time are set to -1.
		if (indexKind != null && (idOrRef != null || blobId != null))
		{
			indexEntryStatus = new IndexFileInfo(indexKind, idOrRef, blobId, ObjectType.GITLINK, stage, assumeValid, skipWorktree, -1L, -1L);
		}
		return new SubmoduleStatus(indexPath, workingPath, indexEntryStatus, workingTreeKind, submoduleRule.getDetails());
	}

	/**
	 * Trace format: "F", the working code, the index code (a space when there is no index info),
	 * the path, then the index path in brackets.
	 */
	private static void reportFileStatus(@NotNull final FileStatus status, @NotNull final StatusConsumer statusConsumer)
	{
		if (StatusScanner.log.isTraceEnabled())
		{
			final char workingCode = status.getWorkingTreeStatus().getKind().getCode();
			final IndexFileInfo indexStatus = status.getIndexInfo();
			final char indexCode = (indexStatus != null) ? indexStatus.getKind().getCode() : ' ';
			StatusScanner.log.trace("F " + workingCode + " " + indexCode + " " + status.getPath() + " [" + status.getIndexPath() + "]");
		}
		statusConsumer.onFile(status);
	}

	/**
	 * Traces "D" with the state label and the path, then hands the status and depth to the
	 * consumer.
	 */
	private static void reportDirStatus(@NotNull final DirStatus status, @NotNull final ScanDepth statusInfoStr, @NotNull final StatusConsumer statusConsumer)
	{
		if (StatusScanner.log.isTraceEnabled())
		{
			final String info = status.getState().getLabel();
			StatusScanner.log.trace("D " + info + "   " + status.getPath());
		}
		statusConsumer.onDirectory(status, statusInfoStr);
	}

	/**
	 * Uses the same trace format as reportFileStatus, with the prefix "S".
	 */
	private static void reportSubmoduleStatus(@NotNull final SubmoduleStatus status, @NotNull final StatusConsumer statusConsumer)
	{
		if (StatusScanner.log.isTraceEnabled())
		{
			final char workingCode = status.getKind().getCode();
			final IndexFileInfo indexStatus = status.getIndexInfo();
			final char indexCode = (indexStatus != null) ? indexStatus.getKind().getCode() : ' ';
			StatusScanner.log.trace("S " + workingCode + " " + indexCode + " " + status.getPath() + " [" + status.getIndexPath() + "]");
		}
		statusConsumer.onSubmodule(status);
	}

	/**
	 * Forced tracing raises the message to info level; otherwise it goes out at debug level.
	 */
	private static void logMessage(final String message)
	{
		if (StatusScanner.forceTracing)
		{
			StatusScanner.log.info(message);
		}
		else
		{
			StatusScanner.log.debug(message);
		}
	}

	/**
	 * Forced tracing always gives true. Otherwise the error flag selects the trace-level check,
	 * and the plain case selects the debug-level check.
	 */
	private static boolean isLogEnabled(final boolean error)
	{
		if (forceTracing)
		{
			return true;
		}
		return error ? StatusScanner.log.isTraceEnabled() : StatusScanner.log.isDebugEnabled();
	}

	/**
	 * Compares the lower-cased path strings against the lower-cased configured suffix. A null
	 * tracePath skips the check.
	 */
	private static void traceStatus(final SubmoduleStatus status, final WorkingTree repoRoot)
	{
		if (StatusScanner.tracePath != null && (PathStrings.toLowerCase(status.getPath().getPathString()).endsWith(StatusScanner.tracePath.toLowerCase()) || PathStrings.toLowerCase(status.getIndexPath().getPathString()).endsWith(StatusScanner.tracePath.toLowerCase())))
		{
			StatusScanner.log.info("trace: " + status.toString() + " (" + repoRoot.getRoot() + ")");
		}
	}

	/**
	 * Returns false without work when lfs/objects under the git dir is missing or empty. Otherwise
	 * it runs the updater on the working directory, passing reset along, and returns true.
	 */
	private static boolean updateLfsStatesIfNeeded(@NotNull final RepositoryState repository, @NotNull final ActionContext action, final boolean reset)
	{
		final Path lfsDir = repository.getGitDir().resolve("lfs/objects");
		if (!Files.isDirectory(lfsDir))
		{
			return false;
		}
		if (DirUtils.isEmpty(lfsDir))
		{
			return false;
		}
		StatusScanner.log.info("Updating Git-LFS states");
		new LfsStateUpdater(new WorkingTree(repository.getWorkingDir()), action).update(false, reset);
		return true;
	}

	/**
	 * Read by computeRanges and handed to ScanSupport.
	 */
	StatusSnapshot snapshot;

	@NotNull
	public TreeRanges computeRanges(@NotNull final WalkRanges ranges, @NotNull final StatusVisitor visitor)
	{
		return ScanSupport.computeRanges(ranges, this.snapshot, visitor);
	}

	/**
	 * When LFS is enabled, it delegates to the ActionContext overload with a null action.
	 * Otherwise it returns the repository's index directly.
	 */
	public static @Nullable
	GitIndex updateLfsStates(@NotNull final Collection ranges, @NotNull final GitRepository repository, @NotNull final LfsConfig lfsConfig)
	{
		return lfsConfig.isEnabled() ? StatusScanner.updateLfsStates(ranges, repository, (ActionContext)null) : repository.getIndex();
	}
}
