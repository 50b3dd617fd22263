package norterex;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The branches and tags of a repository with the commits they point to.
 */
public final class RefSet
{
    private final Map<Commit, CommitId> refs;

    private RefSet(@NotNull Map<Commit, CommitId> refs)
    {
        this.refs = refs;
    }

    @NotNull
    public static RefSet create(@NotNull RepositoryState state, boolean includeRemotes)
    {
        org.eclipse.jgit.lib.Repository repository = state.getHandle();
        Map<Commit, CommitId> refs = new HashMap<>();
        try {
            Set<String> remoteNames = repository.getRemoteNames();
            for (org.eclipse.jgit.lib.Ref ref : repository.getRefDatabase().getRefs()) {
                String name = ref.getName();
                ObjectId id = ref.isPeeled() ? ref.getPeeledObjectId() : repository.getRefDatabase().peel(ref).getPeeledObjectId();
                if (id == null) {
                    id = ref.getObjectId();
                }
                Commit commit = null;
                if (name.startsWith(Commit.HEADS)) {
                    commit = Commit.forBranch(name.substring(Commit.HEADS.length()));
                } else if (name.startsWith(Commit.TAGS)) {
                    commit = Commit.forTag(name.substring(Commit.TAGS.length()));
                } else if (includeRemotes && name.startsWith(Commit.REMOTES) && !ref.isSymbolic()) {
                    for (String remote : remoteNames) {
                        String prefix = Commit.REMOTES + remote + "/";
                        if (name.startsWith(prefix)) {
                            commit = Commit.forRemote(new Remote(remote), Commit.forBranch(name.substring(prefix.length())));
                        }
                    }
                }
                if (commit != null && id != null) {
                    refs.put(commit, new CommitId(id));
                }
            }
        } catch (IOException e) {
            throw new GitOperationException(e);
        }
        return new RefSet(refs);
    }

    @NotNull
    public Set<Commit> getRefs()
    {
        return refs.keySet();
    }

    public boolean contains(@NotNull Commit ref)
    {
        return refs.containsKey(ref);
    }

    @Nullable
    public CommitId getId(@NotNull Commit ref)
    {
        return refs.get(ref);
    }
}
