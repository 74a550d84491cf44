/*
 * Declares callbacks to start, stop, receive packets and dispose a listener.
 */
package app.ui;

public interface PacketListener {
    public void start();
    public void stop();
    public void onPacket(Packet packet);
    public void dispose();
}
