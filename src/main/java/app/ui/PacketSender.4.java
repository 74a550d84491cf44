/*
 * Each method builds one packet tagged with a fixed code byte, writes its arguments into the
 * packet's stream, sends it over the shared connection and closes it in a finally block. Errors
 * are printed rather than rethrown, so callers get no signal that a send failed. sendStrings and
 * sendEmpty3 get their packet from helper methods; the others use the Packet constructor directly.
 */
package app.ui;
import java.io.IOException;

public final class PacketSender {

    public final void sendInt6(int value) {
        Packet packet = null;

        try {
            packet = new Packet((byte) 104);
            packet.stream().writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    /**
     * Writes the three strings in argument order, so the receiver must read them in that order.
     * Only IOException is caught here; other exceptions reach the caller, unlike the other
     * senders, which catch Exception.
     */
    public final void sendStrings(String first, String second, String third) {
        try {
            Packet packet = createPacket((byte) -123);
            try {
                packet.stream().writeUTF(first);
                packet.stream().writeUTF(second);
                packet.stream().writeUTF(third);
                connection.send(packet);
            } finally {
                // The inner finally closes the packet even when a write or the send throws, before
                // the outer catch prints the error.
                packet.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public final void sendEmpty3() {
        Packet packet = null;

        try {
            packet = createPacketRaw((byte) -120);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendCount(int count) {
        Packet packet = null;

        try {
            // Same layout as sendInt6, a single int, with only the code byte different.
            packet = new Packet((byte) 105);
            packet.stream().writeInt(count);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendSlots(Item item, Item[] items) {
        Packet packet = null;

        try {
            packet = new Packet((byte) 111);
            // The chosen item's index comes first. The matching indices follow with no count in
            // front of them, so their number shows only in the packet length.
            packet.stream().writeByte(item.index);

            // only items with ids 455, 456 or 457 among the first 24 entries are written
            for (int i = 0; i < 24; i++) {
                // Entries 0 to 23 are read, so items needs at least 24 entries. A shorter array
                // throws here, the error is printed below, and nothing is sent.
                Item current = items[i];
                if (current != null) {
                    short id = current.id;
                    // For example, if only entries 2 and 9 hold id 456 and the rest are null, two
                    // index bytes follow the first.
                    if (id == 455 || id == 456 || id == 457) {
                        packet.stream().writeByte(items[i].index);
                    }
                }
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendByte(int value) {
        Packet packet = null;

        try {
            packet = new Packet((byte) 107);
            packet.stream().writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }
}
