package app.net;

/**
 * Receives lifecycle and data callbacks.
 */
public interface StateListener {

    public void start();

    public void stop();

    /**
     * @param packet the received packet
     */
    public void handle(Packet packet);

    public void refresh();
}
