/*
 * Contract for a connection's lifecycle: connect, disconnect, per-packet handling and flush.
 */
package game3;

public interface PacketListener {
    public void connect();
    public void disconnect();
    public void onPacket(Packet packet);
    
    public void flush();
}
