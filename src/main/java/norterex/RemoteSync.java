package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Brings the remote-tracking branches up to date after an operation.
 */
public final class RemoteSync
{
    private final RepositoryContext context;

    public RemoteSync(@NotNull RepositoryContext context)
    {
        this.context = context;
    }

    /**
     * Re-reads the refs (remote-tracking branches included) from disk.
     */
    public void refresh()
    {
        context.getRepository().getHandle().getRefDatabase().refresh();
    }

    /**
     * Fetches from the remote with its configured ref specs.
     */
    public void sync(@NotNull Remote remote, @NotNull Output output)
        throws OperationException
    {
        context.fetch(remote, Collections.emptyList(), true, true, output, ProgressMonitor.NULL);
        refresh();
    }
}
