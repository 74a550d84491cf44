/*
 * Each public method builds one packet, writes its payload to the packet's output, passes it to
 * sendPacket and releases it in a finally block. Any exception thrown while writing or sending is
 * printed and not rethrown. Type 125 carries a tag byte before a short value. The other types
 * carry a single value or no payload. sendByteAndRefresh also reads the shared bag state after
 * sending.
 */
package game2;

/**
 * Builds and sends packets to the server (short, string, slot byte array, marker and int messages).
 */
public final class PacketSender {
    public final void sendShort2(final short s) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            // Tag 1 separates this short from the one sendTaggedShort sends, which uses the same
            // packet type 125 with tag 2.
            packet.getOutput().writeByte(1);
            packet.getOutput().writeShort(s);
            sendPacket(packet);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendString3(String s) {
        Packet packet = null;
        try {
            packet = createTypeMinus28Packet((byte) -95);
            packet.getOutput().writeUTF(s);
            sendPacket(packet);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendTaggedShort(int colorIndex) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            // Tag 2 marks this message apart from sendShort2, which shares packet type 125.
            packet.getOutput().writeByte(2);
            packet.getOutput().writeShort(colorIndex);
            sendPacket(packet);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sends one byte per non-null slot.
     */
    public final void sendByteCodes(Slot2[] slots) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            // Null slots are skipped, so only the ids of filled slots are sent, with no positions.
            // For example, slots {A, null, B} yield two bytes, A.id then B.id.
            for (int i = 0; i < slots.length; i++) {
                if (slots[i] != null) {
                    packet.getOutput().writeByte(slots[i].id);
                }
            }
            sendPacket(packet);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendMarker2() {
        Packet packet = null;
        try {
            // This message has no payload, so the packet's type alone carries the meaning.
            packet = createTypeMinus28Packet((byte) -119);
            sendPacket(packet);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendByteAndRefresh(int colorIndex) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 11);
            packet.getOutput().writeByte(colorIndex);
            sendPacket(packet);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            packet.release();
        }
        // Items with code 24 in the chosen bag slot need an extra follow-up
        if (GameState3.getInstance().bagSlots[colorIndex] != null) {
            if (GameState3.getInstance().bagSlots[colorIndex].item.code == 24) {
                GameState2.getInstance().sendEmpty2();
                Bootstrap.show("");
            }
        }
    }

    public final void sendInt9(int colorIndex) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 66);
            // Unlike sendByteAndRefresh, the full int is written as four bytes.
            packet.getOutput().writeInt(colorIndex);
            sendPacket(packet);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            packet.release();
        }
    }
}
