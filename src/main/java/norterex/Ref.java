package norterex;

import org.jetbrains.annotations.NotNull;

// Something that names a commit: a branch, a tag or a plain commit id.
public interface Ref
{
    // the revision string git resolves to the commit (full ref name or hex id)
    @NotNull
    String id();
}
