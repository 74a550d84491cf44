/*
 * Interface of four hooks: open, close, update, and handle, which receives a PacketBuffer.
 */
package game4;

public interface Callback {

    public void open();
    public void close();
    public void handle(PacketBuffer buffer);
    public void update();
}
