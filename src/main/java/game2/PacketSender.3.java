/*
 * Builds and sends outgoing messages. Each method creates a packet tagged with a one-byte code,
 * writes its arguments to the packet's stream in a fixed order, hands it to send, and releases it
 * in finally. Exceptions are printed and not rethrown, so callers get no signal of failure.
 */
package game2;

public final class PacketSender {
    /**
     * The string is written before the short, so the receiver must read them in that order.
     */
    public final void sendNamedShort(short s, String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 118);
            packet.stream().writeUTF(str);
            packet.stream().writeShort(s);
            send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs after send or after a caught exception alike.
            packet.release();
        }
    }

    public final void sendIntPair(int i, int i2) {
        Packet packet = null;
        try {
            packet = obtainPacket((byte) -104);
            packet.stream().writeInt(i);
            packet.stream().writeInt(i2);
            send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendInt(int i) {
        Packet packet = null;
        try {
            // Uses the same code as sendFlag, but the packet comes from obtainSecondaryPacket
            // rather than obtainPacket.
            packet = obtainSecondaryPacket((byte) -60);
            packet.stream().writeInt(i);
            send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendSlotCodes(Slot2[] slots) {
        // Called before the packet is built, so it runs even if writing later fails.
        GameState.instance.prepare();

        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            // Null slots are skipped with no placeholder and no count is written. For [a, null, b]
            // only two bytes go out, so the receiver cannot tell which positions were empty.
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    packet.stream().writeByte(slots[i].code);
                }
            }
            send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendString(String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -21);
            packet.stream().writeUTF(str);
            send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendFlag() {
        Packet packet = null;
        try {
            packet = obtainPacket((byte) -60);
            packet.stream().writeByte(GameState2.currentIndex);
            send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendEmpty() {
        Packet packet = null;
        try {
            // Sends the code alone with no payload.
            packet = obtainPacket((byte) -122);
            send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same payload shape as sendInt, but with a different code and packet source.
     */
    public final void sendIntAlt(int i) {
        Packet packet = null;
        try {
            packet = obtainPacket((byte) -90);
            packet.stream().writeInt(i);
            send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }
}
