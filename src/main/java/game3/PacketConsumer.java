/*
 * Callback type for code that takes each Packet handed to accept.
 */
package game3;

public interface PacketConsumer {
    public void accept(Packet packet);
}
