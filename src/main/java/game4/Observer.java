/*
 * Single-method interface whose observe call receives a PacketBuffer to process.
 */
package game4;

public interface Observer {

   public void observe(PacketBuffer buffer);
}
