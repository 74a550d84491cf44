package app.net;

/**
 * Functional interface for executing deferred actions.
 */
public interface Callback {

    /**
     * Executes the callback's action.
     *
     * @param ref argument passed by the caller
     */
    public void call(final Packet ref);
}
