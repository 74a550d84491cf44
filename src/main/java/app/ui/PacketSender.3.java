package app.ui;

/**
 * Every public method follows one pattern: get a packet for a fixed byte value, write the payload
 * to its output, pass it to Connection.send, print any exception's stack trace instead of throwing
 * it, and release the packet in finally, whether or not sending succeeded.
 */
public final class PacketSender {

    public final void sendPing() {
        // Declared before the try so that the finally block can reach it and release it.
        Packet packet = null;
        try {
            // No payload is written, so the packet carries only the byte it was created with.
            packet = newPacket((byte) -121);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendInt5(int value) {
        Packet packet = null;
        try {
            packet = newPacket((byte) -102);
            packet.getOutput().writeInt(value);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendThreeBytes(int a, int b, int c) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 29);
            // The three values are written in argument order a, b, c, so the receiver reads them
            // in that order.
            packet.getOutput().writeByte(a);
            packet.getOutput().writeByte(b);
            packet.getOutput().writeByte(c);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntWithRecovery(int value) {
        Packet packet = null;
        try {
            // Builds the Packet directly instead of going through newPacket.
            packet = new Packet((byte) 106);
            packet.getOutput().writeInt(value);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntDirect(int value) {
        Packet packet = null;
        try {
            packet = newPacket((byte) -103);
            packet.getOutput().writeInt(value);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUtfWithRecovery(String text) {
        Packet packet = null;
        try {
            // Builds the Packet directly, like sendIntWithRecovery.
            packet = new Packet((byte) -23);
            packet.getOutput().writeUTF(text);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendUtf2(String text) {
        Packet packet = null;
        try {
            // Gets its packet from newPacketTagged, not newPacket. The text is the only payload.
            packet = newPacketTagged((byte) -65);
            packet.getOutput().writeUTF(text);
            Connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }
}
