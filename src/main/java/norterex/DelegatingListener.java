/*
 * Turns node-event callbacks into dispatcher calls, passing each event on unchanged.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards node events to a dispatcher.
 */
class DelegatingListener extends NodeEventAdapter {

    final NodeEventDispatcher delegate;

    DelegatingListener(NodeEventDispatcher delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onNodeEvent(@NotNull NodeEvent event, boolean resetOnSuccess) {
        // The resetOnSuccess flag is dropped, and only the event reaches the dispatcher.
        delegate.dispatch(event);
    }
}
