/*
 * Builds and sends outgoing packets, one method per packet id. Each method creates a packet for
 * its id byte, writes its arguments into the packet's output in order, hands it to the shared
 * connection and closes it in a finally block. Exceptions thrown while building or sending are
 * caught inside each method rather than passed to the caller.
 */
package net;

/**
 * Packet senders: each one builds a packet for its id byte, writes the payload and hands the
 * packet to the connection, releasing it afterwards.
 */
public final class Renderer {

    public final void sendInt65(final int value) {
        clientpk packet = null;
        try {
            packet = new clientpk((byte) 65);
            packet.out().writeInt(value);
            connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            // The finally block runs after a successful send and also after the early return in
            // the catch, so close is reached on both paths.
            packet.close();
        }
    }

    public final void sendPair(final String first, final String second) {
        clientpk packet = null;
        try {
            packet = new clientpk((byte) -22);
            // The strings are written first then second, so the receiver has to read them in that
            // order.
            packet.out().writeUTF(first);
            packet.out().writeUTF(second);
            connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.close();
        }
    }

    /** Resets the session state, then sends the ids of all non-empty slots. */
    public final void sendSlotIds(final Slot[] slots) {
        // The reset runs before the packet is built, so it has already happened even if building
        // or sending fails.
        Session.current.reset();
        clientpk packet = null;
        try {
            packet = new clientpk((byte) 126);
            for (int i = 0; i < slots.length; i++) {
                // Null slots are skipped, so slots {A, null, B} write two bytes, A's id then B's
                // id. No count is written, so the list ends where the payload ends.
                if (slots[i] != null) {
                    packet.out().writeByte(slots[i].id);
                }
            }
            connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.close();
        }
    }

    public final void sendEmptyPacket() {
        clientpk packet = null;
        try {
            // The packet comes from createPacket instead of the constructor and carries only its
            // id, with no payload.
            packet = createPacket((byte) -113);
            connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.close();
        }
    }

    /** Sends both strings joined by a space, followed by a tag byte. */
    public final void sendTagged(final String first, final String second, final byte tag) {
        // The strings are joined before the try and travel as one string, so "ab" and "cd" become
        // "ab cd".
        final String joined = first + " " + second;
        clientpk packet = null;
        try {
            packet = new clientpk((byte) -21);
            packet.out().writeUTF(joined);
            packet.out().writeByte(tag);
            connection.send(packet);
        } catch (final Exception ex) {
            // Unlike the other senders, this catch returns without printing the exception.
            return;
        } finally {
            packet.close();
        }
    }

    public final void sendEmptyNewPacket() {
        clientpk packet = null;
        try {
            // The packet comes from newPacket and is sent with no payload.
            packet = newPacket((byte) -106);
            connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.close();
        }
    }

    public final void sendInt68(final int value) {
        clientpk packet = null;
        try {
            packet = new clientpk((byte) 68);
            packet.out().writeInt(value);
            connection.send(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
            return;
        } finally {
            packet.close();
        }
    }
}
