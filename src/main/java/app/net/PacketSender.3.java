package app.net;

/**
 * Each method builds one packet with a fixed opcode, writes its fields in argument order and sends
 * it. Exceptions are printed, not passed to the caller.
 */
public final class PacketSender {

    public final void sendString(String text) {
        Packet out = new Packet((byte) 0xE4 /*-28*/);
        try {
            // The field order is the wire layout: this byte first, then the text. The reader must
            // read them in the same order.
            out.buffer().writeByte(0x82 /*-126*/);
            out.buffer().writeUTF(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This send is outside the try, so the packet goes out even when a write fails, holding
        // only the fields written before the failure.
        Network.send(out);
    }

    public final void sendToggleInt(int value) {
        Packet toggle = null;
        try {
            toggle = buildTogglePacket((byte) 0x98 /*-104*/);
            toggle.buffer().writeInt(value);
            Network.send(toggle);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // This runs after the send and after any exception, so a built packet is released on
            // every path.
            toggle.release();
        }
    }

    public final void sendEmptyPacket() {
        Packet out = null;
        try {
            out = buildMovePacket((byte) 0xAE /*-82*/);
            Network.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    public final void sendStringAndByte(String text, int value) {
        Packet out = null;
        try {
            out = buildMovePacket((byte) 0xA2 /*-94*/);
            out.buffer().writeUTF(text);
            out.buffer().writeByte(value);
            Network.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    public final void sendByteAndInt(int a, int b) {
        Packet out = null;
        try {
            out = buildMovePacket((byte) 0xAB /*-85*/);
            out.buffer().writeByte(a);
            out.buffer().writeInt(b);
            Network.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    public final void sendIntChecked(int value) {
        Packet out = null;
        try {
            out = buildTogglePacket((byte) 0xC3 /*-61*/);
            out.buffer().writeInt(value);
            Network.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    public final void sendTwoStrings(String first, String second) {
        Packet out = null;
        try {
            out = buildMovePacket((byte) 0x9D /*-99*/);
            out.buffer().writeUTF(first);
            out.buffer().writeUTF(second);
            Network.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }

    public final void sendStringChecked(String text) {
        Packet out = null;
        try {
            out = new Packet((byte) 0xEC /*-20*/);
            out.buffer().writeUTF(text);
            Network.send(out);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            out.release();
        }
    }
}
