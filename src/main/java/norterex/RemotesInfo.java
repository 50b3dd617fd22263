/*
 * Reads the remote subsections of the config once into ConfiguredRemote values, and answers
 * tracking queries from the same config.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The remotes of a repository and which remote branches its local branches track.
public record RemotesInfo(@NotNull ConfigFile config, @NotNull List<ConfiguredRemote> getRemotes)
{
    @NotNull
    public static RemotesInfo of(@NotNull Repository repository)
    {
        ConfigFile config = repository.getConfig();
        return new RemotesInfo(config, config.getSubsections("remote").stream().map(ConfiguredRemote::new).toList());
    }

    @Nullable
    public ConfiguredRemote findRemote(@NotNull Remote remote)
    {
        return getRemotes.stream().filter(remote::equals).findFirst().orElse(null);
    }

    @Nullable
    public TrackingInfo getTracking(@NotNull Commit branch)
    {
        if (!branch.isLocalBranch()) {
            return null;
        }
        String remote = config.getValue("branch", branch.getName(), "remote");
        String merge = config.getValue("branch", branch.getName(), "merge");
        // Tracking needs branch.<name>.remote, branch.<name>.merge, a configured remote of that
        // name and a merge ref under Commit.HEADS; any miss gives null.
        if (remote == null || merge == null || findRemote(new Remote(remote)) == null || !merge.startsWith(Commit.HEADS)) {
            return null;
        }
        // For example, remote origin with merge Commit.HEADS plus dev yields branch dev under
        // remote origin.
        return new TrackingInfo(Commit.forRemote(new Remote(remote), Commit.forBranch(merge.substring(Commit.HEADS.length()))));
    }
}
