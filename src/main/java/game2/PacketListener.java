/*
 * Callbacks for open, close, incoming packet and error events.
 */
package game2;

public interface PacketListener {

    public void onOpen();

    public void onClose();

    public void onPacket(Packet packet);

    public void onError();
}
