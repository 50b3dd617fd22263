/*
 * Base class for listeners that are called with a node event and a resetOnSuccess flag.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class NodeEventAdapter {

    public abstract void onNodeEvent(@NotNull NodeEvent event, boolean resetOnSuccess);
}
