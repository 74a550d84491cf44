/*
 * Each method builds one outgoing packet, writes its fields through writer() in a fixed order,
 * passes it to session.sendMessage and then calls cleanup on it. Most methods build the packet
 * with new Packet and an opcode byte; sendPing4 and sendByte5 use the createPacket and
 * createExtendedPacket helpers instead. Exceptions are caught, printed and not rethrown, so
 * callers never learn that a send failed.
 */
package app.ui;

// Part 21 of 22 of the PacketSender class. This part holds the send methods for target
// lists, short codes, shorts, byte and int pairs, bytes and named shorts. It uses these
// members declared in other parts:
//   private static Packet createPacket(byte value)
//   private static Packet createExtendedPacket(byte value)
//   session, which sends a finished packet
public final class PacketSender {

    /**
     * Mode 0 sends nothing. For example, with two targets of ids 5 and 7, one second-list entry of
     * id 300 and mode 1, the packet gets opcode 4, then the bytes 2, 5 and 7, then the int 300.
     */
    public final void sendLists(ui.SyncVector first, ui.SyncVector second, int mode) {
        try {
            if (mode != 0) {
                Packet packet = null;
                // With entries in both lists, mode 1 and 2 pick the opcode; null entries of the
                // second list are sent as -1.
                if (first.size() > 0 && second.size() > 0) {
                    int j = 0;
                    if (mode != 1) {
                        if (mode == 2) {
                            packet = new Packet((byte) 73);
                        }
                    } else
                        packet = new Packet((byte) 4);
                    packet.writer().writeByte(first.size());
                    for (int i = 0; i < first.size(); i++) {
                        Target z = (Target) first.elementAt(i);
                        packet.writer().writeByte(z.id);
                    }
                    // No count is written before the second list, so its ints simply run to the
                    // end of the packet.
                    for (; j < second.size(); j++) {
                        GameState3 r_ = (GameState3) second.elementAt(j);
                        if (r_ != null)
                            packet.writer().writeInt(r_.id);
                        else
                            packet.writer().writeInt(-1);
                    }
                } else if (first.size() > 0) {
                    // When only the first list has entries, the target ids are written with no
                    // leading count byte, unlike the combined case.
                    packet = new Packet((byte) 60);
                    for (int i = 0; i < first.size(); i++) {
                        Target z = (Target) first.elementAt(i);
                        packet.writer().writeByte(z.id);
                    }
                } else if (second.size() > 0) {
                    // When only the second list has entries, each id is written as an int, again
                    // with no count.
                    packet = new Packet((byte) 61);
                    for (int j = 0; j < second.size(); j++) {
                        GameState3 r_ = (GameState3) second.elementAt(j);
                        packet.writer().writeInt(r_.id);
                    }
                }
                // The packet stays null when both lists are empty, so nothing is sent in that
                // case.
                if (packet != null) {
                    session.sendMessage(packet);
                    packet.cleanup();
                }
            }
        } catch (Exception ex) {
            // Only the message and stack trace are printed; the failure does not reach the caller.
            System.out.println("loi send attt " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public final void sendShortCode(int code) {
        Packet packet = null;
        try {
            // The code is written as a single short after opcode 40, and cleanup runs in finally
            // whether or not the send succeeded.
            packet = new Packet((byte) 40);
            packet.writer().writeShort(code);
            session.sendMessage(packet);
        } catch (final Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendPing4() {
        Packet packet = null;
        try {
            // The packet comes from createPacket and carries no payload, so it is sent as soon as
            // it is built.
            packet = createPacket((byte) -114);
            session.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendShort2(short value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 34);
            packet.writer().writeShort(value);
            session.sendMessage(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntPair2(int id, int value) {
        Packet packet = null;
        try {
            // For example, id 3 with value 1 sends only the byte 3, while id 3 with value 5 sends
            // the byte 3 followed by the int 5.
            packet = new Packet((byte) 14);
            packet.writer().writeByte(id);
            // The value is only sent when it is above one.
            if (value > 1)
                packet.writer().writeInt(value);
            session.sendMessage(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendByte5(int value) {
        Packet packet = null;
        try {
            // This is the only method here that builds its packet with createExtendedPacket; its
            // payload is one byte.
            packet = createExtendedPacket((byte) -93);
            packet.writer().writeByte(value);
            session.sendMessage(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendNamedShort2(short value, String name) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            // The short is written before the name, which follows as a UTF string.
            packet.writer().writeShort(value);
            packet.writer().writeUTF(name);
            session.sendMessage(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }
}
