package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

// Brings the remote-tracking branches up to date after an operation.
public record RemoteSync(@NotNull RepositoryContext context)
{
    public void refresh()
    {
        context.getRepository().getHandle().getRefDatabase().refresh();
    }

    // fetches with the remote's configured ref specs
    public void sync(@NotNull Remote remote, @NotNull Output output)
        throws OperationException
    {
        // Prune and tags are both on.
        context.fetch(remote, List.of(), true, true, output, ProgressMonitor.NULL);
        // Reloads the ref database so the updated tracking refs become visible.
        refresh();
    }
}
