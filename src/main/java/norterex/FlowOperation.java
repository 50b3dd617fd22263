/*
 * Supplies the shared machinery for git-flow style branch operations. Static helpers work out
 * feature, release, hotfix and support names from the refs and prefixes in a FlowConfig, and read
 * or write each branch's recorded base in the gitflow section of the git config. Subclasses
 * implement the protected abstract hooks. Each public final method rejects null arguments through
 * nullCheckFailed, calls its matching hook, and then refreshes or synchronizes remote state
 * through RemoteSync. Protected helpers find tracked remote branches, fetch, check out, and
 * reconcile a local branch that has diverged from its tracked branch, storing rewritten-commit
 * markers in the config so a divergence the user accepted is not raised again.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FlowOperation
{
    /**
     * Shared logger; findRemote writes a debug line to it when the given branches track different
     * remotes.
     */
    protected static final Logger log = Loggers.get("norterex.flow.operations");

    public static final MergeMode defaultMergeType = MergeMode.NO_FF;

    /**
     * Strips the feature prefix from the branch's getName() value, or returns the name unchanged
     * when it does not start with the prefix; with prefix feature/ the name feature/login gives
     * login and master stays master.
     */
    static public String getFeatureName (@NotNull Commit branch, @NotNull FlowConfig config)
    {
        // nullCheckFailed always throws, so each guard like this ends the call on a null value;
        // the index passed only selects the wording and the argument position shown in the
        // exception message.
        if (branch == null) {
            nullCheckFailed(0);
        }
        if (config == null) {
            nullCheckFailed(1);
        }

        String name = branch.getName();
        String prefix = config.getFeaturePrefix();
        if (!name.startsWith(prefix)) {
            return name;
        }
        return name.substring(prefix.length());
    }

    /**
     * Maps a hotfix branch to its version tag: the short name minus the hotfix prefix, appended to
     * the version tag prefix, so hotfix/1.2.1 with tag prefix v gives the tag v1.2.1.
     */
    @Nullable
    static public Commit getHotfixTag (Commit branch, FlowConfig config)
    {
        String prefix = config.getHotfixPrefix();

        String name = branch.getShortName();
        // A branch outside the hotfix prefix has no hotfix tag, so null is returned instead of a
        // tag.
        if (!name.startsWith(prefix)) {
            return null;
        }
        return Commit.forTag(config.getVersionTagPrefix() + name.substring(prefix.length()));
    }

    /**
     * Builds the release tag by dropping as many leading characters of the short name as the
     * release prefix has and prepending the version tag prefix, so release/2.0 with tag prefix v
     * gives v2.0; the prefix is not tested here, so callers pass a branch already known to be a
     * release branch.
     */
    @NotNull
    static public Commit getReleaseTag (@NotNull Commit branch, @NotNull FlowConfig config)
    {
        if (branch == null) {
            nullCheckFailed(2);
        }
        if (config == null) {
            nullCheckFailed(3);
        }
        Commit result = Commit.forTag(config.getVersionTagPrefix() + branch.getShortName().substring(config.getReleasePrefix().length()));
        // This guard checks the result rather than an argument; index 4 makes nullCheckFailed
        // report a null return value with an IllegalStateException.
        if (result == null) {
            nullCheckFailed(4);
        }
        return result;
    }

    /**
     * Feature names are the suffixes of local branches and flow-remote branches under the feature
     * prefix; tags are never considered.
     */
    static public Set getFeatureNames (@NotNull RefSet repo, @NotNull FlowConfig config)
    {
        if (repo == null) {
            nullCheckFailed(5);
        }
        if (config == null) {
            nullCheckFailed(6);
        }
        return collectSuffixes(config.getFeaturePrefix(), false, true, repo, config);
    }

    static public String nextFeatureName (@NotNull RefSet repo, @NotNull FlowConfig config)
    {
        if (repo == null) {
            nullCheckFailed(7);
        }
        if (config == null) {
            nullCheckFailed(8);
        }
        // Returns the first Feature-N, counting from 1, that is not already a feature suffix.
        return nextNumberedName("Feature", getFeatureNames(repo, config));
    }

    static public Set getHotfixNames (boolean includeTags, boolean includeRemote, @NotNull RefSet repo,
                                      @NotNull FlowConfig config)
    {
        if (repo == null) {
            nullCheckFailed(9);
        }
        if (config == null) {
            nullCheckFailed(10);
        }
        // A HashSet merges both sources, so a hotfix branch and a version tag with the same suffix
        // appear only once; includeRemote decides whether flow-remote branches count.
        Set result = new HashSet();
        result.addAll(collectSuffixes(config.getHotfixPrefix(), false, includeRemote, repo, config));
        if (includeTags) {
            result.addAll(collectSuffixes(config.getVersionTagPrefix(), true, includeRemote, repo, config));
        }
        return result;
    }

    static public String nextHotfixName (@NotNull RefSet repo, @NotNull FlowConfig config)
    {
        if (repo == null) {
            nullCheckFailed(11);
        }
        if (config == null) {
            nullCheckFailed(12);
        }
        // Versions are collected from hotfix branches (local and flow-remote) and from version
        // tags, so a hotfix that is already finished and tagged still counts toward the highest
        // version.
        Set hotfixes = new HashSet();
        hotfixes.addAll(collectSuffixes(config.getHotfixPrefix(), false, true, repo, config));
        hotfixes.addAll(collectSuffixes(config.getVersionTagPrefix(), true, true, repo, config));

        // findHighest gives the highest version as a list of parts, with numbers and "."
        // separators alternating as the cases below treat them, or null when no version is found;
        // null falls back to a Hotfix-N name.
        List newVersion = Versions.findHighest(hotfixes, 10);
        // allNames is the same union of hotfix suffixes and tag suffixes; it only keeps a fallback
        // Hotfix-N name from clashing with an existing one.
        Set allNames = getHotfixNames(true, true, repo, config);
        if (newVersion == null) {
            return nextNumberedName("Hotfix", allNames);
        }

        int lastIndex = newVersion.size() - 1;
        Object part = newVersion.get(lastIndex);
        // A last part that is not an Integer cannot be incremented, so the numbered fallback name
        // is used.
        if (!(part instanceof Integer)) {
            return nextNumberedName("Hotfix", allNames);
        }
        // One or two numbers are padded to three parts ending in 1. With three or more numbers the
        // last one is incremented, so 1.0.3 (parts 1 . 0 . 3, lastIndex 4) becomes 1.0.4.
        if (lastIndex == 0) {
            // "1" => result is "1.0.1"
            newVersion.add(".");
            newVersion.add(0);
            newVersion.add(".");
            newVersion.add(1);
        } else if (lastIndex == 2) {
            // "1.0" => result is "1.0.1"
            newVersion.add(".");
            newVersion.add(1);
        } else {
            newVersion.set(lastIndex, (Integer)part + 1);
        }
        return Versions.format(newVersion);
    }

    static public Set getReleaseNames (boolean includeTags, boolean includeRemote, @NotNull RefSet refs,
                                       @NotNull FlowConfig config)
    {
        if (refs == null) {
            nullCheckFailed(13);
        }
        if (config == null) {
            nullCheckFailed(14);
        }

        // Same union as getHotfixNames but over the release prefix; duplicates between a release
        // branch and its tag collapse in the set.
        Set result = new HashSet();
        result.addAll(collectSuffixes(config.getReleasePrefix(), false, includeRemote, refs, config));
        if (includeTags) {
            result.addAll(collectSuffixes(config.getVersionTagPrefix(), true, includeRemote, refs, config));
        }
        return result;
    }

    static public String nextReleaseName (@NotNull RefSet repo, @NotNull FlowConfig config)
    {
        if (repo == null) {
            nullCheckFailed(15);
        }
        if (config == null) {
            nullCheckFailed(16);
        }

        // Versions come from release branches and version tags alike, so the next release ranks
        // above both open releases and tagged ones.
        Set releases = new HashSet();
        releases.addAll(collectSuffixes(config.getReleasePrefix(), false, true, repo, config));
        releases.addAll(collectSuffixes(config.getVersionTagPrefix(), true, true, repo, config));

        // A null result, meaning no version was found, falls back to Release-N, kept unique
        // against allNames.
        List newVersion = Versions.findHighest(releases, 2);
        Set allNames = getReleaseNames(true, true, repo, config);
        if (newVersion == null) {
            return nextNumberedName("Release", allNames);
        }

        // 'releases/1' => increment the last version ('1')
        // 'releases/1.0' => increment the minor version ('0') (with the major version)
        int index = Math.min(2, newVersion.size() - 1);
        // With one number the index is 0; with more it is 2, the second number. So 3 becomes 4 and
        // 1.4 becomes 1.5, and parts after index 2 are kept unchanged.
        Object part = newVersion.get(index);
        // A non-numeric part at that position falls back to a numbered Release-N name.
        if (!(part instanceof Integer)) {
            return nextNumberedName("Release", allNames);
        }
        newVersion.set(index, (Integer)part + 1);
        return Versions.format(newVersion);
    }

    static public Set getSupportNames (@NotNull RefSet repo, @NotNull FlowConfig config)
    {
        if (repo == null) {
            nullCheckFailed(17);
        }
        if (config == null) {
            nullCheckFailed(18);
        }
        // Support names are the suffixes of local and flow-remote branches under the support
        // prefix; tags are not included.
        return collectSuffixes(config.getSupportPrefix(), false, true, repo, config);
    }

    static public String nextSupportName (@NotNull RefSet repo, @NotNull FlowConfig config)
    {
        if (repo == null) {
            nullCheckFailed(19);
        }
        if (config == null) {
            nullCheckFailed(20);
        }
        // Returns the first unused Support-N, starting at Support-1.
        return nextNumberedName("Support", getSupportNames(repo, config));
    }

    /**
     * Reads the base recorded for a branch under key base in subsection branch.<name> of section
     * gitflow, and returns a Pair of the base branch and its base commit id. No stored base gives
     * null. A missing or malformed baseId only leaves the second element null.
     */
    @Nullable
    static public Pair readBranchConfig (@NotNull Commit branch, @NotNull ConfigReader settings)
    {
        if (branch == null) {
            nullCheckFailed(21);
        }
        if (settings == null) {
            nullCheckFailed(22);
        }

        String sec = "branch." + branch.getName();
        String baseName = settings.getValue("gitflow", sec, "base");
        if (baseName == null) {
            return null;
        }

        String baseIdString = settings.getValue("gitflow", sec, "baseId");
        // parse is reached only with a string that isValid accepts; any other stored value is
        // treated as if no baseId were stored.
        CommitId baseId = baseIdString == null || !CommitIds.isValid(baseIdString) ? null : CommitIds.parse(baseIdString);

        Commit baseBranch = Commit.forBranch(baseName);
        return new Pair(baseBranch, baseId);
    }

    static public void writeBranchBase (@NotNull Commit branch, @Nullable Commit baseBranch, boolean storeBaseId,
                                        @NotNull Repository repo)
        throws GitException
    {
        if (branch == null) {
            nullCheckFailed(23);
        }
        if (repo == null) {
            nullCheckFailed(24);
        }
        // All edits go to the repository's config object and are written once by save at the end;
        // a null base removes only the base key and leaves any stored baseId in place.
        ConfigFile config = repo.getConfig();
        if (baseBranch != null) {
            config.setValue("gitflow", "branch." + branch.getName(), "base", baseBranch.getName());
            // baseId is written only when requested and when the base branch resolves to a commit;
            // otherwise an earlier baseId stays as it was.
            if (storeBaseId) {
                CommitId baseId = repo.findCommitId(baseBranch);
                if (baseId != null) {
                    config.setValue("gitflow", "branch." + branch.getName(), "baseId", baseId.toHexString());
                }
            }
        } else {
            config.unsetValue("gitflow", "branch." + branch.getName(), "base");
        }
        config.save();
    }

    /**
     * Flow settings: prefixes, the configured remote, and the master and develop branches used
     * when picking a remote to sync with.
     */
    private final FlowConfig config;
    /**
     * Repository access used for config reads and for the git commands: fetch, checkout, reset and
     * branch moves.
     */
    private final RepositoryContext context;
    /**
     * Set from the constructor's beCareful flag; when true, checkNotFetched rejects a branch that
     * gained commits since the BranchSnapshot was taken.
     */
    private final boolean checkFetched;

    public abstract void execute(boolean interactive, @NotNull Output output)
        throws OperationException;

    /**
     * Hook behind createBranch; it is called only after name, checker, localState and output have
     * passed the null checks, while baseBranch may be null.
     */
    protected abstract Commit startBranch(@NotNull String name, @Nullable Commit baseBranch, FlowChecker checker,
                                          @NotNull LocalState localState, @NotNull Output output)
        throws OperationException;

    /**
     * Hook behind finishAndSync; after it returns, the caller refreshes remote state and, when
     * push is set, syncs with the remote found for the develop branch.
     */
    protected abstract void finishBranch(@NotNull Commit branch, @Nullable String message,
                                         @NotNull BranchEndType branchEndType, boolean keepBranch, boolean push,
                                         @NotNull FlowChecker checker, @NotNull LocalState localState,
                                         @NotNull Output output)
        throws OperationException;

    /**
     * Hook behind finishTagged; the caller refreshes remote state afterwards but performs no sync.
     */
    protected abstract void finishWithTag(@NotNull Commit branch, boolean push, boolean deleteBaseParent,
                                          @NotNull FlowChecker checker, DialogCloser tagDialogCloser,
                                          @Nullable TagResult tagResult, @NotNull LocalState localState,
                                          @NotNull Output output, @Nullable ParentWindow parentWindow)
        throws OperationException;

    /**
     * Config and context are required and fixed for the object's lifetime; beCareful is stored as
     * checkFetched.
     */
    protected FlowOperation(@NotNull FlowConfig config, @NotNull RepositoryContext context, boolean beCareful)
    {
        if (config == null) {
            nullCheckFailed(25);
        }
        if (context == null) {
            nullCheckFailed(26);
        }
        this.config = config;
        this.context = context;
        this.checkFetched = beCareful;
    }

    /**
     * Start a feature, release or hot-fix.
     *
     * @param name           the new branch's simple name
     * @param baseBranch     the base branch of the new branch; or <code>null</code>
     * @param output         the output to show output of git commands
     * @throws OperationException if the branch could not be created
     */
    public final Commit createBranch(@NotNull String name, @Nullable Commit baseBranch,
                                     @NotNull FlowChecker gitFlowChecker, @NotNull LocalState localState,
                                     @NotNull Output output)
        throws OperationException
    {
        if (name == null) {
            nullCheckFailed(27);
        }
        if (gitFlowChecker == null) {
            nullCheckFailed(28);
        }
        if (localState == null) {
            nullCheckFailed(29);
        }
        if (output == null) {
            nullCheckFailed(30);
        }
        // Delegates straight to the subclass; unlike the finish methods, nothing is refreshed or
        // synced afterwards.
        return startBranch(name, baseBranch, gitFlowChecker, localState, output);
    }

    /**
     * Finish and synchronize a feature, release or hot-fix.
     *
     * @param branch         the branch to be finished/merged
     * @param output         the output to show output of git commands
     * @throws OperationException if the branch could not be finished
     */
    public final void finishAndSync(@NotNull Commit branch, @Nullable String message,
                                    @NotNull BranchEndType branchEndType, boolean keepBranch, boolean push,
                                    @NotNull FlowChecker gitFlowChecker, @NotNull LocalState localState,
                                    @NotNull Output output)
        throws OperationException
    {
        if (branch == null) {
            nullCheckFailed(31);
        }
        if (branchEndType == null) {
            nullCheckFailed(32);
        }
        if (gitFlowChecker == null) {
            nullCheckFailed(33);
        }
        if (localState == null) {
            nullCheckFailed(34);
        }
        if (output == null) {
            nullCheckFailed(35);
        }
        // finishBranch runs first so the refresh and the sync see the finished state; an exception
        // from it skips both.
        finishBranch(branch, message, branchEndType, keepBranch, push, gitFlowChecker, localState, output);
        // ...and update the remote state
        new RemoteSync(context).refresh();
        // The sync happens only when push is true, and findRemote chooses the remote from the
        // develop branch's tracking or from the configuration.
        syncRemote(output, push, config.getDevelopBranch());
    }

    /**
     * Finish a release or hot-fix and apply the tag.
     *
     * @param branch         the branch to be finished
     * @param tagResult      the result of the tagging operation
     * @param output         the output to show output of git commands
     * @param parentWindow   the parent window
     * @throws OperationException if the release could not be finished
     */
    public final void finishTagged(@NotNull Commit branch, boolean push, boolean deleteBaseParent,
                                   @NotNull FlowChecker gitFlowChecker, @NotNull DialogCloser tagCloser,
                                   @Nullable TagResult tagResult, @NotNull LocalState localState,
                                   @NotNull Output output, @Nullable ParentWindow parentWindow)
        throws OperationException
    {
        if (branch == null) {
            nullCheckFailed(36);
        }
        if (gitFlowChecker == null) {
            nullCheckFailed(37);
        }
        if (tagCloser == null) {
            nullCheckFailed(38);
        }
        if (localState == null) {
            nullCheckFailed(39);
        }
        if (output == null) {
            nullCheckFailed(40);
        }
        // Unlike finishAndSync, no syncRemote call follows the hook here; only the refresh below
        // runs.
        finishWithTag(branch, push, deleteBaseParent, gitFlowChecker, tagCloser, tagResult, localState, output,
                      parentWindow);
        // ...and update the remote state
        new RemoteSync(context).refresh();
    }

    /**
     * Hook behind startBranchChecked; it also receives trackRemote, which createBranch's hook does
     * not.
     */
    protected abstract Commit startFlow(@NotNull String name, @Nullable Commit baseBranch, boolean trackRemote,
                                        @NotNull FlowChecker checker, @NotNull LocalState localState,
                                        @NotNull Output output)
        throws OperationException;

    /**
     * Start a feature, release, hotfix or a support branch.
     *
     * @param name         the new branch's simple name
     * @param baseBranch   the base branch of the new branch; or <code>null</code>
     * @param output       the output to show output of git commands
     * @throws OperationException if the branch could not be created
     */
    public final Commit startBranchChecked(@NotNull String name, @Nullable Commit baseBranch, boolean trackRemote,
                                           @NotNull FlowChecker gitFlowCheck, @NotNull LocalState localState,
                                           @NotNull Output output)
        throws OperationException
    {
        if (name == null) {
            nullCheckFailed(41);
        }
        if (gitFlowCheck == null) {
            nullCheckFailed(42);
        }
        if (localState == null) {
            nullCheckFailed(43);
        }
        if (output == null) {
            nullCheckFailed(44);
        }
        return startFlow(name, baseBranch, trackRemote, gitFlowCheck, localState, output);
    }

    /**
     * Hook behind finishWithMerge; its many flags are passed through unchanged.
     */
    protected abstract void updateBranch(@NotNull Commit branch, boolean fastforward, boolean cancelled,
                                         @Nullable Commit baseBranch, boolean createMergeCommit, boolean fetchFirst,
                                         boolean branchBaseUpdate, @Nullable String commitSubjectSuffix,
                                         @NotNull FlowChecker checker, @NotNull MergeWithBase mergeWithBase,
                                         @NotNull LocalState localState, @NotNull Output output)
        throws OperationException;

    public final void finishWithMerge(@NotNull Commit branch, boolean fastforward, boolean cancelled,
                                      @Nullable Commit baseBranch, boolean createMergeCommit, boolean fetchFirst,
                                      boolean branchBaseUpdate, @Nullable String commitSubjectSuffix,
                                      @NotNull FlowChecker gitFlowcheck, @NotNull MergeWithBase mergeWithBase,
                                      @NotNull LocalState localState, @NotNull Output output)
        throws OperationException
    {
        if (branch == null) {
            nullCheckFailed(45);
        }
        if (gitFlowcheck == null) {
            nullCheckFailed(46);
        }
        if (mergeWithBase == null) {
            nullCheckFailed(47);
        }
        if (localState == null) {
            nullCheckFailed(48);
        }
        if (output == null) {
            nullCheckFailed(49);
        }
        updateBranch(branch, fastforward, cancelled, baseBranch, createMergeCommit, fetchFirst, branchBaseUpdate,
                     commitSubjectSuffix, gitFlowcheck, mergeWithBase, localState, output);
        // fetchFirst also serves as the sync flag; the remote must be shared by the tracking of
        // master and develop, or it comes from the configuration.
        syncRemote(output, fetchFirst, config.getMasterBranch(), config.getDevelopBranch());
    }

    public final void pruneConfig()
        throws GitException
    {
        // Removes the flow configuration from the repository through FlowConfig.removeFrom;
        // GitException propagates to the caller.
        FlowConfig.removeFrom(context.getRepository());
    }

    /**
     * Hook behind createSupport, with trackBase passed through.
     */
    protected abstract Commit startSupport(@NotNull String name, @Nullable Commit baseBranch, boolean trackBase,
                                           @NotNull FlowChecker checker, @NotNull LocalState localState,
                                           @NotNull Output output)
        throws OperationException;

    public final Commit createSupport(@NotNull String name, @Nullable Commit baseBranch, boolean trackBase,
                                      @NotNull FlowChecker gitFlowCheck, @NotNull LocalState localState,
                                      @NotNull Output output)
        throws OperationException
    {
        if (name == null) {
            nullCheckFailed(50);
        }
        if (gitFlowCheck == null) {
            nullCheckFailed(51);
        }
        if (localState == null) {
            nullCheckFailed(52);
        }
        if (output == null) {
            nullCheckFailed(53);
        }
        return startSupport(name, baseBranch, trackBase, gitFlowCheck, localState, output);
    }

    /**
     * Hook behind finishWithMergeType; like updateBranch but with an explicit MergeMode and a
     * useEmptyLog flag.
     */
    protected abstract void mergeBranch(@NotNull Commit branch, boolean fastforward, boolean cancelled,
                                        @Nullable Commit baseBranch, boolean fetchFirst, boolean useEmptyLog,
                                        @Nullable String commitSubjectSuffix, @NotNull MergeMode mergeType,
                                        @NotNull FlowChecker gitFlowCheck, @NotNull MergeWithBase mergeWithBase,
                                        @NotNull LocalState localState, @NotNull Output output)
        throws OperationException;

    public final void finishWithMergeType(@NotNull Commit branch, boolean fastforward, boolean cancelled,
                                          @Nullable Commit baseBranch, boolean fetchFirst, boolean useEmptyLog,
                                          @Nullable String commitSubjectSuffix, @NotNull MergeMode mergeType,
                                          @NotNull FlowChecker gitFlowCheck, @NotNull MergeWithBase mergeWithBase,
                                          @NotNull LocalState localState, @NotNull Output output)
        throws OperationException
    {
        if (branch == null) {
            nullCheckFailed(54);
        }
        if (mergeType == null) {
            nullCheckFailed(55);
        }
        if (gitFlowCheck == null) {
            nullCheckFailed(56);
        }
        if (mergeWithBase == null) {
            nullCheckFailed(57);
        }
        if (localState == null) {
            nullCheckFailed(58);
        }
        if (output == null) {
            nullCheckFailed(59);
        }
        mergeBranch(branch, fastforward, cancelled, baseBranch, fetchFirst, useEmptyLog, commitSubjectSuffix, mergeType,
                    gitFlowCheck, mergeWithBase, localState, output);
        // Same remote handling as finishWithMerge: a sync only when fetchFirst is set, with master
        // and develop deciding the remote.
        syncRemote(output, fetchFirst, config.getMasterBranch(), config.getDevelopBranch());
    }

    /**
     * Hook behind createFromRef; ref may be null and checkout is passed through.
     */
    protected abstract Commit startFromRef(@NotNull String name, @Nullable Ref ref, boolean checkout,
                                           @NotNull LocalState localState, @NotNull Output output)
        throws OperationException;

    /**
     * Create a new branch from the specified reference.
     *
     * @param branchName the new branch's name
     * @param refName    the reference to create the branch from
     * @param output     the output to show output of git commands
     * @throws OperationException in case of a problem
     */
    public final Commit createFromRef(@NotNull String branchName, @Nullable Ref refName, boolean checkout,
                                      @NotNull LocalState localState, @NotNull Output output)
        throws OperationException
    {
        if (branchName == null) {
            nullCheckFailed(60);
        }
        if (localState == null) {
            nullCheckFailed(61);
        }
        if (output == null) {
            nullCheckFailed(62);
        }
        return startFromRef(branchName, refName, checkout, localState, output);
    }

    @Nullable
    protected final Commit findBranch (@NotNull Commit branch)
    {
        if (branch == null) {
            nullCheckFailed(63);
        }
        // Gives exactly the result of findTrackedBranch.
        return findTrackedBranch(branch);
    }

    @Nullable
    protected final Commit findTrackedBranch (@NotNull Commit branch)
    {
        if (branch == null) {
            nullCheckFailed(64);
        }
        // Configured tracking wins only when its tracked branch carries a remote name; otherwise
        // the lookup falls through to the default remote.
        TrackingInfo info = RemotesInfo.of(context.getRepository()).getTracking(branch);
        if (info != null) {
            Commit trackedBranch = info.getTrackedBranch();
            if (trackedBranch != null && trackedBranch.getRemoteName() != null) {
                return trackedBranch;
            }
        }
        // not configured => try the default
        Commit defaultRemoteBranch = Commit.forRemote(config.getRemote(), branch);
        // The default candidate is the same branch under config.getRemote(), accepted only if that
        // ref exists in a freshly built RefSet; otherwise the branch counts as untracked.
        if (getRefSet().getRefs().contains(defaultRemoteBranch)) {
            return defaultRemoteBranch;
        }
        return null;
    }

    @Nullable
    protected final Remote findRemote (Commit... branches)
        throws OperationException
    {
        // Every branch that has a tracked remote branch must agree on one remote, and branches
        // without one are ignored. The first disagreement clears the result and stops the loop, so
        // develop on origin and master on upstream fall back to the configured remote.
        ConfiguredRemote resultRemote = null;
        for (Commit branch : branches) {
            Commit tracked = findTrackedBranch(branch);
            if (tracked != null) {
                ConfiguredRemote trackedRemote = tracked.getRemote();
                if (resultRemote == null) {
                    resultRemote = trackedRemote;
                } else if (!ConfiguredRemote.same(resultRemote, trackedRemote)) {
                    log.debug("Different tracked remotes are found for branches " + Arrays.asList(branches));
                    resultRemote = null;
                    break;
                }
            }
        }

        if (resultRemote != null) {
            // there is a tracked remote branch
            return resultRemote;
        } else {
            RemotesInfo remotes = RemotesInfo.of(context.getRepository());
            // A repository with no remotes at all yields null, and callers such as syncRemote then
            // skip remote work.
            if (remotes.getRemotes().isEmpty()) {
                // let's work offline...
                return null;
            } else {
                // nothing tracked
                // try the default remote
                Remote candidate = config.getRemote();
                // The configured remote must be known to the repository; otherwise an
                // OperationException names it and asks for git-flow to be reconfigured.
                if (remotes.findRemote(candidate) == null) {
                    // not found
                    throw new OperationException("Remote '" + candidate.getName() + "' does not exist.",
                                   "The Git-Flow configuration of your repository contains an unknown remote. Reconfigure" +
                                     " git-flow to fix this problem.");
                }
                return candidate;
            }
        }
    }

    protected final Commit toRemote (@NotNull Commit branch)
    {
        if (branch == null) {
            nullCheckFailed(65);
        }
        // Only local branches may be mapped; the result is the same branch under the configured
        // remote, whether or not that ref exists.
        Assert.check(branch.isLocalBranch());
        return Commit.forRemote(config.getRemote(), branch);
    }

    protected final void fetchRemoteBranch(@NotNull Commit branch, @Nullable Remote defaultRemote,
                                           @NotNull Output output)
        throws OperationException
    {
        if (branch == null) {
            nullCheckFailed(66);
        }
        if (output == null) {
            nullCheckFailed(67);
        }
        // Accepts a local branch, which is resolved through its tracked branch, or a remote
        // branch, which is used as is.
        Assert.check(branch.isLocalBranch() || branch.isRemoteBranch());
        // Without a default remote there is nothing to fetch from, so the method returns quietly.
        if (defaultRemote == null) {
            return;
        }
        Commit remoteBranch = branch.isLocalBranch() ? findTrackedBranch(branch) : branch;
        // A branch that tracks nothing, or tracks a remote other than defaultRemote, is not
        // fetched, so only defaultRemote is contacted.
        if (remoteBranch == null || !Objects.equals(remoteBranch.getRemote(), defaultRemote)) {
            return;
        }
        ConfiguredRemote remote = remoteBranch.getRemote();
        // A single refspec pairs the branch's local-form full name with its remote full name, so
        // only this one branch is fetched.
        List<RefSpec> fetchRefs = Collections.singletonList(
            RefSpec.create(Commit.toLocal(remoteBranch).getFullName(), remoteBranch.getFullName(), false));
        context.fetch(remote, fetchRefs, true, true, output, ProgressMonitor.NULL);
    }

    protected final void checkDiverged(@NotNull Commit branch, boolean toBeRenamed, @NotNull FlowChecker gitFlowCheck,
                                       @NotNull BranchSnapshot snapshot, @NotNull Output output)
        throws OperationException
    {
        if (branch == null) {
            nullCheckFailed(68);
        }
        if (gitFlowCheck == null) {
            nullCheckFailed(69);
        }
        if (snapshot == null) {
            nullCheckFailed(70);
        }
        if (output == null) {
            nullCheckFailed(71);
        }
        // Without a tracked branch there is nothing to diverge from, so the check passes silently.
        Commit tracked = findTrackedBranch(branch);
        if (tracked == null) {
            return;
        }

        reconcileDivergence(branch, tracked, toBeRenamed, gitFlowCheck, snapshot, output);
    }

    protected final void checkout(@NotNull Commit branch, boolean warnOnFailure, @NotNull LocalState localState,
                                  @NotNull Output output)
        throws OperationException
    {
        if (branch == null) {
            nullCheckFailed(72);
        }
        if (localState == null) {
            nullCheckFailed(73);
        }
        if (output == null) {
            nullCheckFailed(74);
        }

        // Checking out the branch that is already current is skipped, so no checkout command runs
        // for it.
        if (Objects.equals(branch, context.getRepository().getCurrentBranch())) {
            return;
        }

        context.checkout(branch, null, false, warnOnFailure, localState, output, ProgressMonitor.NULL);
    }

    protected final boolean exists(@NotNull Commit branch)
    {
        if (branch == null) {
            nullCheckFailed(75);
        }
        // Membership is tested against a RefSet built at this moment, so refs created by earlier
        // steps count.
        return getRefSet().getRefs().contains(branch);
    }

    @NotNull
    protected final RefSet getRefSet()
    {
        // A new RefSet is built from the current repository state on every call rather than
        // cached, so each result reflects refs created or moved by earlier steps of the same
        // operation.
        RefSet repo =  RefSet.create(context.getRepository().getState(), true);
        if (repo == null) {
            nullCheckFailed(76);
        }
        return repo;
    }

    @NotNull
    protected final Commit requireBase(@NotNull Commit branch, @NotNull Commit defaultBase, @NotNull String operation)
        throws OperationException
    {
        if (branch == null) {
            nullCheckFailed(78);
        }
        if (defaultBase == null) {
            nullCheckFailed(79);
        }
        if (operation == null) {
            nullCheckFailed(80);
        }

        Assert.check(branch.isLocalBranch());

        // The base recorded in the config takes precedence; defaultBase is used only when none is
        // stored.
        Commit base = getBaseBranch(branch);
        if (base == null) {
            base = defaultBase;
        }
        // The chosen base must be a local branch that exists; otherwise finishing stops with a
        // message that names the operation, for example release.
        if (!base.isLocalBranch() || !getRefSet().getRefs().contains(base)) {
            throw new OperationException("The base '" + base.getName() + "' doesn't exists locally or is not a branch. Can't finish" +
                            " the " +
                            operation + " branch '" + branch + "'.");
        }
        if (base == null) {
            nullCheckFailed(81);
        }
        return base;
    }

    @Nullable
    protected final Commit getBaseBranch(Commit branch)
    {
        // Takes only the branch half of the stored pair; the base commit id is ignored here.
        Pair baseBranchInfo = readBranchBase(branch);
        return baseBranchInfo != null ? (Commit)baseBranchInfo.first : null;
    }

    @Nullable
    protected final Pair readBranchBase (Commit branch)
    {
        ConfigFile config = context.getRepository().getConfig();
        // The config is re-read before the lookup so values saved earlier, including by
        // writeBaseConfig or markRewritten, are seen.
        config.reload();
        return readBranchConfig(branch, config);
    }

    protected final void removeBranchConfig(@NotNull Commit branch)
        throws GitException
    {
        if (branch == null) {
            nullCheckFailed(82);
        }
        ConfigFile config = context.getRepository().getConfig();
        // Removes the whole subsection, so base, baseId and every rewritten marker of the branch
        // go together.
        config.removeSection("gitflow", "branch." + branch.getName());
        config.save();
    }

    protected final void writeBaseConfig(@NotNull Commit branch, @Nullable Commit actualBaseBranch,
                                         boolean storeBaseId)
        throws GitException
    {
        if (branch == null) {
            nullCheckFailed(83);
        }
        // Delegates to the static writer using this operation's repository.
        writeBranchBase(branch, actualBaseBranch, storeBaseId, context.getRepository());
    }

    protected final void markRewritten(@NotNull Commit branch, @NotNull CommitId oldId, @NotNull CommitId newId)
        throws GitException
    {
        if (branch == null) {
            nullCheckFailed(84);
        }
        if (oldId == null) {
            nullCheckFailed(85);
        }
        if (newId == null) {
            nullCheckFailed(86);
        }
        ConfigFile config = context.getRepository().getConfig();
        // The key is rewritten-<old hex>-<new hex> with value true; isRewritten builds the same
        // key, so both must use the same order of oldId and newId.
        config.setValue("gitflow", "branch." + branch.getName(), "rewritten-" + oldId.toHexString() + "-" + newId.toHexString(), "true");
        config.save();
    }

    protected final BranchSnapshot newBranchState() {
        // Captures the refs now so checkNotFetched can later tell whether a branch gained commits
        // after this point, for example through a fetch.
        return new BranchSnapshot(RefSet.create(context.getRepository().getState(), true));
    }

    private void reconcileDivergence(@NotNull Commit branch, @NotNull Commit tracked, boolean toBeRenamed,
                                     @NotNull FlowChecker gitFlowCheck, @NotNull BranchSnapshot snapshot,
                                     @NotNull Output output)
        throws OperationException {
        if (branch == null) {
            nullCheckFailed(87);
        }
        if (tracked == null) {
            nullCheckFailed(88);
        }
        if (gitFlowCheck == null) {
            nullCheckFailed(89);
        }
        if (snapshot == null) {
            nullCheckFailed(90);
        }
        if (output == null) {
            nullCheckFailed(91);
        }

        Repository repository = context.getRepository();
        CommitId branchId = repository.getCommitId(branch);
        CommitId trackedId = repository.getCommitId(tracked);
        Commit currentBranch = repository.getCurrentBranch();

        // Equal tips mean the branches have not diverged, so nothing is reported or changed.
        if (branchId.equals(trackedId)) {
            // Nothing to check
            return;
        }

        // This message is printed before the divergence is classified, even when the branch then
        // turns out only to be ahead.
        output.info("Branches '" + branch.getName() + "' and '" + tracked.getName() + "' have diverged.");
        CommitWalk walk = CommitWalk.create(repository);
        walk.setLeft(branchId);
        walk.setRight(trackedId);
        List<CommitId> localCommits = new ArrayList<CommitId>();
        List<CommitId> trackedCommits = new ArrayList<CommitId>();
        // The walk is set with the branch on the left and the tracked branch on the right, and
        // collect fills one list for each side; ahead and behind below are decided only from which
        // list is empty.
        walk.collect(localCommits, trackedCommits, null, false, CancelIndicator.NULL);
        // Ahead means commits only on the local side and behind means commits only on the tracked
        // side; anything else means both sides have commits of their own.
        boolean localAhead = localCommits.size() > 0 && trackedCommits.size() == 0;
        boolean localBehind = localCommits.size() == 0 && trackedCommits.size() > 0;
        // Being ahead needs no action here, so the method returns after the message.
        if (localAhead) {
            output.info("And local branch '" + branch.getName() + "' is ahead of '" + tracked.getName() + "'.");
            return;
        }
        if (localBehind) {
            // For a branch about to be renamed, being behind is only reported, without the fetch
            // check or a prompt, and the branch is still moved below.
            if (toBeRenamed) {
                output.info("And local branch '" + branch.getName() + "' is behind of '" + tracked.getName() + "'.");
            } else {
                // the tracked branch may have just received new commits
                checkNotFetched(tracked, snapshot, repository);
                // A declined fast-forward aborts the operation instead of leaving the branch
                // behind its tracked branch.
                if (!gitFlowCheck.confirmFastForward(branch, tracked)) {
                    output.warn("And branch '" + branch.getName() + "' may be fast-forwarded.");
                    throw new OperationException("Branches have diverged.",
                                   "Branch '" + branch.getName() + "' may be fast-forwarded.");
                }
            }

            // bring the local branch to the state of the tracked branch
            if (Objects.equals(currentBranch, branch)) {
                // The current branch is reset so the working tree follows the tracked commit; any
                // other branch is only moved to trackedId.
                context.resetTo(tracked, output);
            } else {
                context.moveBranch(branch, trackedId, null, output);
            }
            return;
        }

        RepositoryState state = repository.getState();
        // canBeRebased: the tracked tip appears in the branch's history; canBeReverseRebased: the
        // branch tip appears in the tracked branch's history. Exactly one must hold for the
        // divergence to be settled here.
        boolean canBeRebased = RepositoryState.getBranchHistory(branch, state).contains(trackedId);
        boolean canBeReverseRebased = RepositoryState.getBranchHistory(tracked, state).contains(branchId);

        if (canBeRebased && !canBeReverseRebased) {
            // A marker from any local-only commit to trackedId means this divergence was accepted
            // on an earlier run, so nothing is asked again; after markRewritten(branch, A, T), new
            // commits on top of A still find the A-to-T marker as long as A stays among the
            // local-only commits.
            if (hasRewrittenCommit(branch, localCommits, trackedId)) {
                return;
            }
            checkNotFetched(tracked, snapshot, repository);
            // Declining to keep the local branch aborts with a warning-level exception; confirming
            // records a marker from the branch tip to trackedId so the same case passes silently
            // next time.
            if (!gitFlowCheck.confirmKeepLocal(branch, tracked)) {
                output.warn("And branch '" + branch.getName() + "' may be fast-forwarded.");
                throw new OperationException("Branches have diverged.", "Branches need merging first.").asWarning();
            }
            markRewritten(branch, branchId, trackedId);
            return;
        }

        // Mirror case in which the remote side is taken; markers are looked up from tracked-only
        // commits to branchId, matching the trackedId-to-branchId marker written below.
        if (!canBeRebased && canBeReverseRebased) {
            if (hasRewrittenCommit(branch, trackedCommits, branchId)) {
                return;
            }

            // Declining to take the remote state aborts with a plain error rather than a warning.
            if (!gitFlowCheck.confirmTakeRemote(branch, tracked)) {
                throw new OperationException("Branches have diverged.", "Branches need merging first.");
            }

            // The current branch is first left by detaching at trackedId, then moved, then checked
            // out again, so the branch is never moved while it is checked out; both checkouts use
            // LocalState.DEFAULT.
            if (Objects.equals(currentBranch, branch)) {
                // detach at the tracked commit, move the branch, then check the branch out again
                context.checkout(new CommitRef(trackedId), null, false, false, LocalState.DEFAULT, output, ProgressMonitor.NULL);

                context.moveBranch(branch, trackedId, null, output);

                context.checkout(branch, null, false, false, LocalState.DEFAULT, output, ProgressMonitor.NULL);
            } else {
                context.moveBranch(branch, trackedId, null, output);
            }

            // The marker goes from trackedId to branchId, the reverse of the keep-local case, so
            // hasRewrittenCommit above finds it on the next run.
            markRewritten(branch, trackedId, branchId);
            return;
        }

        // Neither history, or both, contain the other tip, so the branches need a real merge
        // first.
        throw new OperationException("Branches have diverged.", "Branches need merging first.");
    }

    private void checkNotFetched(@NotNull Commit branch, @NotNull BranchSnapshot snapshot, Repository repository)
        throws OperationException
    {
        if (branch == null) {
            nullCheckFailed(92);
        }
        if (snapshot == null) {
            nullCheckFailed(93);
        }
        // Active only when the object was built with beCareful; the snapshot decides whether the
        // branch holds commits that it did not hold when the snapshot was taken.
        if (checkFetched && snapshot.hasNewCommits(branch, repository)) {
            throw new OperationException("Branch '" + branch.getName() + "' has just been fetched and received new commits.",
                           "Please review the new commits and if everything is still fine, restart the operation.");
        }
    }

    private boolean hasRewrittenCommit(@NotNull Commit branch, @NotNull List commits,
                                       @NotNull CommitId targetId)
    {
        if (branch == null) {
            nullCheckFailed(94);
        }
        if (commits == null) {
            nullCheckFailed(95);
        }
        if (targetId == null) {
            nullCheckFailed(96);
        }
        // Stops at the first commit that has a marker toward targetId; an empty list yields false.
        for (CommitId id : (List<CommitId>)commits) {
            if (isRewritten(branch, id, targetId)) {
                return true;
            }
        }
        return false;
    }

    private boolean isRewritten(@NotNull Commit branch, @NotNull CommitId oldId, @NotNull CommitId newId)
    {
        if (branch == null) {
            nullCheckFailed(97);
        }
        if (oldId == null) {
            nullCheckFailed(98);
        }
        if (newId == null) {
            nullCheckFailed(99);
        }
        ConfigFile config = context.getRepository().getConfig();
        // Any value other than the exact string true, including a missing key, counts as not
        // rewritten.
        String value = config.getValue("gitflow", "branch." + branch.getName(), "rewritten-" + oldId.toHexString() + "-" + newId.toHexString());
        return "true".equals(value);
    }

    /**
     * Synchronizes with the remote of the given branches, if requested.
     *
     * @param output the output to show output of git commands
     * @throws OperationException in case of problem with the configuration
     */
    private void syncRemote(@NotNull Output output, boolean sync, Commit... branches)
        throws OperationException
    {
        if (output == null) {
            nullCheckFailed(100);
        }
        // Callers pass their push or fetchFirst flag as sync, so a false flag makes this a no-op.
        if (!sync) {
            return;
        }

        // findRemote may throw for an unknown configured remote; a null result means no remote is
        // usable, and syncing is skipped.
        Remote defaultRemote = findRemote(branches);
        if (defaultRemote == null) {
            return;
        }

        new RemoteSync(context).sync(defaultRemote, output);
    }

    private static Set collectSuffixes(String prefix, boolean fromTags, boolean includeRemote,
                                       @NotNull RefSet refs, @NotNull FlowConfig config)
    {
        if (refs == null) {
            nullCheckFailed(101);
        }
        if (config == null) {
            nullCheckFailed(102);
        }

        Set result = new HashSet();

        // Tags count only when fromTags is set. Otherwise local branches always count, and remote
        // branches count only when includeRemote is set and FlowConfig.isOnFlowRemote accepts
        // them.
        for (Commit branch : refs.getRefs()) {
            boolean isCandidate = (fromTags && branch.isTag()) ||
                                    (!fromTags  && (branch.isLocalBranch() || (includeRemote && FlowConfig.isOnFlowRemote(branch, config))));
            if (!isCandidate) {
                continue;
            }
            // Matching uses the short name; the same suffix coming from two refs ends up as one
            // entry in the set.
            String name = branch.getShortName();
            if (!name.startsWith(prefix)) {
                continue;
            }
            result.add(name.substring(prefix.length()));
        }

        return result;
    }

    private static String nextNumberedName (String text, Set existingNames)
    {
        // Tries text-1, text-2 and so on, and returns the first one not in existingNames; with
        // Release-1 and Release-2 taken it returns Release-3, and with an empty set it returns
        // Release-1.
        int next = 1;
        while (true) {
            String result = text + "-" + next;
            if (!existingNames.contains(result)) {
                return result;
            }
            next++;
        }
    }

    private static void nullCheckFailed(int i)
    {
        String template;
        Object[] args;
        // Indices 4, 76, 77 and 81 mark null return values: they get the return-value message with
        // no arguments and an IllegalStateException. Every other index marks a null argument.
        switch (i) {
            case 4:
            case 76:
            case 77:
            case 81:
                template = "@NotNull method must not return null";
                break;
            default:
                template = "Argument %s for @NotNull parameter must not be null";
                break;
        }
        switch (i) {
            case 4:
            case 76:
            case 77:
            case 81:
                args = new Object[0];
                break;
            default:
                args = new Object[1];
                break;
        }
        // Fills in the argument position: index 8 (config in nextFeatureName) gives 1, so the
        // message reads Argument 1 for @NotNull parameter must not be null. Argument indices not
        // listed give 0, the first parameter.
        switch (i) {
            case 1:
            case 3:
            case 6:
            case 8:
            case 12:
            case 16:
            case 18:
            case 20:
            case 22:
            case 26:
            case 79:
            case 85:
            case 88:
            case 93:
            case 95:
            case 98:
                args[0] = "1";
                break;
            case 4:
            case 76:
            case 77:
            case 81:
                break;
            case 9:
            case 13:
            case 28:
            case 32:
            case 67:
            case 69:
            case 73:
            case 80:
            case 86:
            case 96:
            case 99:
                args[0] = "2";
                break;
            case 10:
            case 14:
            case 24:
            case 29:
            case 37:
            case 42:
            case 51:
            case 61:
            case 70:
            case 74:
            case 89:
            case 101:
                args[0] = "3";
                break;
            case 30:
            case 38:
            case 43:
            case 52:
            case 62:
            case 71:
            case 90:
            case 102:
                args[0] = "4";
                break;
            case 33:
            case 44:
            case 53:
            case 91:
                args[0] = "5";
                break;
            case 34:
            case 39:
                args[0] = "6";
                break;
            case 35:
            case 40:
            case 55:
                args[0] = "7";
                break;
            case 46:
            case 56:
                args[0] = "8";
                break;
            case 47:
            case 57:
                args[0] = "9";
                break;
            case 48:
            case 58:
                args[0] = "10";
                break;
            case 49:
            case 59:
                args[0] = "11";
                break;
            default:
                args[0] = "0";
                break;
        }
        String format = String.format(template, args);
        RuntimeException runtimeException;
        switch (i) {
            case 4:
            case 76:
            case 77:
            case 81:
                runtimeException = new IllegalStateException(format);
                break;
            default:
                runtimeException = new IllegalArgumentException(format);
                break;
        }
        // The method always throws, which is why each guard above can stand without an else or a
        // return.
        throw runtimeException;
    }
}
