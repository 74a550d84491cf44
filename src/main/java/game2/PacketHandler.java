/*
 * Single-method callback contract taking one Packet per handle call.
 */
package game2;

public interface PacketHandler {

    public void handle(Packet packet);
}
