/*
 * Reads and cleans up git-flow configuration. read builds the record from the gitflow section and
 * fills defaults for every key except the develop branch. The string constructor turns branch and
 * remote names into Commit and Remote values. removeFrom and removeBranch delete per-branch
 * gitflow subsections: the first does so for each branch that no longer exists, the second for one
 * given branch.
 */
package norterex;

import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The git-flow settings of a repository (the "gitflow" section of its config).
public record FlowConfig(@NotNull Commit getMasterBranch, @NotNull Commit getDevelopBranch, @NotNull String getFeaturePrefix,
                         @NotNull String getReleasePrefix, @NotNull String getHotfixPrefix, @NotNull String getSupportPrefix,
                         @NotNull String getVersionTagPrefix, @NotNull Remote getRemote)
{
    public static final String SECTION = "gitflow";

    public FlowConfig(@NotNull String masterBranch, @NotNull String developBranch, @NotNull String featurePrefix,
                      @NotNull String releasePrefix, @NotNull String hotfixPrefix, @NotNull String supportPrefix,
                      @NotNull String versionTagPrefix, @NotNull String remote)
    {
        this(Commit.forBranch(masterBranch), Commit.forBranch(developBranch), featurePrefix, releasePrefix, hotfixPrefix,
             supportPrefix, versionTagPrefix, new Remote(remote));
    }

    // null if git-flow is not configured (no develop branch)
    @Nullable
    public static FlowConfig read(@NotNull ConfigReader config)
    {
        // Looks up gitflow.branch.develop, the one key without a default.
        String develop = config.getValue(SECTION, "branch", "develop");
        if (develop == null) {
            return null;
        }
        // Defaults: master "master"; prefixes "feature/", "release/", "hotfix/" and "support/";
        // version tag ""; and remote "origin", read from the gitflow.origin key.
        return new FlowConfig(value(config, "branch", "master", "master"), develop,
                              value(config, "prefix", "feature", "feature/"),
                              value(config, "prefix", "release", "release/"),
                              value(config, "prefix", "hotfix", "hotfix/"),
                              value(config, "prefix", "support", "support/"),
                              value(config, "prefix", "versiontag", ""),
                              value(config, null, "origin", "origin"));
    }

    private static String value(ConfigReader config, String subsection, String name, String defaultValue)
    {
        // Only a null value falls back to the default.
        return Objects.requireNonNullElse(config.getValue(SECTION, subsection, name), defaultValue);
    }

    public static boolean isOnFlowRemote(@NotNull Commit branch, @NotNull FlowConfig config)
    {
        // True only for a remote-tracking branch whose remote name equals the configured flow
        // remote's.
        return branch.isRemoteBranch() && config.getRemote.getName().equals(branch.getRemoteName());
    }

    // Removes the branch settings (gitflow "branch.<name>") of branches which no longer exist.
    public static void removeFrom(@NotNull Repository repository)
        throws GitException
    {
        // Existing refs are gathered before the config is touched.
        Set<Commit> branches = RefSet.create(repository.getState(), false).getRefs();
        ConfigFile config = repository.getConfig();
        config.reload();
        for (String subsection : config.getSubsections(SECTION)) {
            // substring(7) drops the "branch." prefix: "branch.feature/x" names branch feature/x,
            // and its subsection is removed unless that branch still exists.
            if (subsection.startsWith("branch.") && !branches.contains(Commit.forBranch(subsection.substring(7)))) {
                config.removeSection(SECTION, subsection);
            }
        }
        // A single save after all removals.
        config.save();
    }

    public static void removeBranch(@NotNull Commit branch, @NotNull BranchRefs refs)
        throws IoException
    {
        // Edits the config held by the ref snapshot, for the one given branch only.
        refs.getSnapshot().config().removeAndSave(SECTION, "branch." + branch.getName());
    }
}
