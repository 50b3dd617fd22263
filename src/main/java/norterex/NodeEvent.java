package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An event about a node of the model tree.
 */
public final class NodeEvent {

    private final FilePath path;

    /**
     * The path must not be null; it is the event's only data.
     */
    public NodeEvent(@NotNull FilePath path) {
        this.path = path;
    }

    @NotNull
    public FilePath getPath() {
        return path;
    }
}
