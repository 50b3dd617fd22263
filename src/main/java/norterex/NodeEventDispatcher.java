/*
 * Passes each dispatched event to every added listener in the order they were added, always with
 * resetOnSuccess set to false.
 */
package norterex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Hands node events on to the listeners added to it.
 */
public final class NodeEventDispatcher {

    /**
     * A copy-on-write list lets listeners be added while a dispatch is running; that dispatch
     * keeps its snapshot and does not call the new listeners.
     */
    private final List<NodeEventAdapter> listeners = new CopyOnWriteArrayList<>();

    public void addListener(@NotNull NodeEventAdapter listener) {
        listeners.add(listener);
    }

    public void dispatch(@NotNull NodeEvent event) {
        for (NodeEventAdapter listener : listeners) {
            listener.onNodeEvent(event, false);
        }
    }
}
