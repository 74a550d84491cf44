/*
 * Builds and sends outgoing packets, one kind per method. Each method gets a packet tagged with a
 * one-byte opcode, either from the Packet constructor or from createPacket or
 * createExtendedPacket. It then writes its payload fields into the packet's stream in a fixed
 * order, hands the packet to Connection.send and releases it in a finally block. Exceptions are
 * printed and not rethrown, so callers get no sign that a send failed.
 */
package app.ui;

public final class PacketSender {

    public final void sendNamedShort(short value, String text) {
        Packet p = null;
        try {
            p = new Packet((byte) 118);
            // The string goes in before the short, so the field order in the payload is text
            // first, then value.
            p.stream().writeUTF(text);
            p.stream().writeShort(value);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here still runs the finally block, so the packet is released on failure as
            // well as on success.
            return;
        } finally {
            p.release();
        }
    }

    public final void sendIntPair(int first, int second) {
        Packet p = null;
        try {
            p = createPacket((byte) -104);
            p.stream().writeInt(first);
            p.stream().writeInt(second);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    public final void sendExtendedInt(int value) {
        Packet p = null;
        try {
            // This opcode is built through createExtendedPacket, while sendMarker passes the same
            // byte value to createPacket.
            p = createExtendedPacket((byte) -60);
            p.stream().writeInt(value);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    public final void sendSlots(SlotEntry[] slots) {
        GameState.current.isDirty();
        Packet p = null;
        try {
            p = new Packet((byte) 20);
            // Empty slots are skipped, only filled ones are sent.
            for (int i = 0; i < slots.length; i++) {
                // No count or placeholder is written, so slots {A, null, B} produce just A's id
                // followed by B's id.
                if (slots[i] != null) {
                    p.stream().writeByte(slots[i].id);
                }
            }
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    public final void sendText(String text) {
        Packet p = null;
        try {
            p = new Packet((byte) -21);
            p.stream().writeUTF(text);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    public final void sendMarker() {
        Packet p = null;
        try {
            p = createPacket((byte) -60);
            // The payload is whatever the shared MatchState.currentIndex holds at the moment of
            // sending.
            p.stream().writeByte(MatchState.currentIndex);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    public final void sendEmpty() {
        Packet p = null;
        try {
            // The opcode alone is sent, with no payload fields.
            p = createPacket((byte) -122);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }

    public final void sendIndex(int index) {
        Packet p = null;
        try {
            p = createPacket((byte) -90);
            p.stream().writeInt(index);
            Connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            p.release();
        }
    }
}
