/*
 * create reads every ref once into a map from Commit to the commit id it points at. The other
 * methods only read that map.
 */
package norterex;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// The branches and tags of a repository with the commits they point to.
public record RefSet(@NotNull Map<Commit, CommitId> refs)
{
    @NotNull
    public static RefSet create(@NotNull RepositoryState state, boolean includeRemotes)
    {
        org.eclipse.jgit.lib.Repository repository = state.getHandle();
        Map<Commit, CommitId> refs = new HashMap<>();
        try {
            for (org.eclipse.jgit.lib.Ref ref : repository.getRefDatabase().getRefs()) {
                String name = ref.getName();
                // Symbolic refs are never treated as remote branches, and remotes are looked up
                // only when includeRemotes is set.
                String remote = includeRemotes && !ref.isSymbolic() ? repository.getRemoteName(name) : null;
                // Names under Commit.HEADS become branches and names under Commit.TAGS become
                // tags. Anything else becomes a remote branch only when a remote name was found;
                // otherwise it is skipped by the null check below.
                Commit commit = name.startsWith(Commit.HEADS) ? Commit.forBranch(name.substring(Commit.HEADS.length()))
                                : name.startsWith(Commit.TAGS) ? Commit.forTag(name.substring(Commit.TAGS.length()))
                                : remote == null ? null
                                : Commit.forRemote(new Remote(remote), Commit.forBranch(repository.shortenRemoteBranchName(name)));
                // For an annotated tag the peeled id is the tagged commit; other refs have no
                // peeled id and fall back to their own object id.
                ObjectId id = repository.getRefDatabase().peel(ref).getPeeledObjectId();
                if (id == null) {
                    id = ref.getObjectId();
                }
                // Refs with no object id are left out, and a Commit seen twice keeps the last id.
                if (commit != null && id != null) {
                    refs.put(commit, new CommitId(id));
                }
            }
        } catch (IOException e) {
            // Ref database read errors become GitOperationException, which create does not
            // declare.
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
