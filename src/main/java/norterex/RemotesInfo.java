package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The remotes of a repository and which remote branches its local branches track.
 */
public final class RemotesInfo
{
    private final ConfigFile config;
    private final List<ConfiguredRemote> remotes = new ArrayList<>();

    private RemotesInfo(@NotNull ConfigFile config)
    {
        this.config = config;
        for (String name : config.getSubsections("remote")) {
            remotes.add(new ConfiguredRemote(name));
        }
    }

    @NotNull
    public static RemotesInfo of(@NotNull Repository repository)
    {
        return new RemotesInfo(repository.getConfig());
    }

    @NotNull
    public List<ConfiguredRemote> getRemotes()
    {
        return remotes;
    }

    @Nullable
    public ConfiguredRemote findRemote(@NotNull Remote remote)
    {
        for (ConfiguredRemote configured : remotes) {
            if (configured.equals(remote)) {
                return configured;
            }
        }
        return null;
    }

    @Nullable
    public TrackingInfo getTracking(@NotNull Commit branch)
    {
        if (!branch.isLocalBranch()) {
            return null;
        }
        String remote = config.getValue("branch", branch.getName(), "remote");
        String merge = config.getValue("branch", branch.getName(), "merge");
        if (remote == null || merge == null || findRemote(new Remote(remote)) == null || !merge.startsWith(Commit.HEADS)) {
            return null;
        }
        return new TrackingInfo(Commit.forRemote(new Remote(remote), Commit.forBranch(merge.substring(Commit.HEADS.length()))));
    }
}
