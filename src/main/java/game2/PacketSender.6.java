/*
 * Builds and sends outgoing network packets: each method creates a Packet, either directly from a
 * type byte or through one of the createType helpers, writes its fields to the packet's output
 * stream in a fixed order, hands it to connection.sendPacket and releases it. Caught exceptions
 * are printed and not rethrown, so callers get no signal that a send failed.
 */
package game2;

import java.io.IOException;

public final class PacketSender {

    public final void sendCredentials(String username, String password, String clientId) {
        // sendClientInfo runs before the credentials packet is built and sent.
        sendClientInfo();
        try {
            Packet w = createTypeMinus29Packet((byte) -127);
            w.getOutput().writeUTF(username);
            w.getOutput().writeUTF(password);
            w.getOutput().writeUTF(clientId);
            // The two empty strings keep the field order fixed; writeUTF writes each as just its
            // 2-byte zero length.
            w.getOutput().writeUTF("");
            w.getOutput().writeUTF("");
            w.getOutput().writeUTF(BlobStore.readString("random"));
            // writeByte keeps only the low 8 bits of Colors2.selected.
            w.getOutput().writeByte(Colors2.selected);
            connection.sendPacket(w);
            w.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public final void sendShort3(int value) {
        Packet w = null;
        try {
            w = new Packet((byte) 41);
            // writeShort keeps the low 16 bits, so 70000 goes out as 70000 - 65536 = 4464.
            w.getOutput().writeShort(value);
            connection.sendPacket(w);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            w.release();
        }
    }

    public final void sendPing5() {
        Packet w = null;
        try {
            // This packet carries only its type and no payload.
            w = createTypeMinus28Packet((byte) -112);
            connection.sendPacket(w);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            w.release();
        }
    }

    public final void sendFields(String username, String password, String clientId, String random,
                                 String address, String jcat, String field) {
        try {
            // Unlike sendCredentials, every string here comes from the caller, including random.
            Packet w = new Packet((byte) 123);
            w.getOutput().writeUTF(username);
            w.getOutput().writeUTF(password);
            w.getOutput().writeUTF(clientId);
            w.getOutput().writeUTF(random);
            w.getOutput().writeUTF(address);
            w.getOutput().writeUTF(jcat);
            w.getOutput().writeUTF(field);
            connection.sendPacket(w);
            w.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Packet format: 1 byte (type), then an int only when the value is greater than 1.
    public final void sendByteAndInt2(int type, int value) {
        // Main.R is cleared before the packet is built, so it stays cleared even if the send
        // fails.
        Main.R.clear();
        Packet w = null;
        try {
            w = new Packet((byte) 14);
            w.getOutput().writeByte(type);
            // With a value of 1 or less, only the type byte is written; with 5, four more bytes
            // follow.
            if (value > 1) {
                w.getOutput().writeInt(value);
            }
            connection.sendPacket(w);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            w.release();
        }
    }

    public final void sendInt14(int value) {
        Packet w = null;
        try {
            w = createTypeMinus30Packet((byte) -79);
            w.getOutput().writeInt(value);
            connection.sendPacket(w);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            w.release();
        }
    }

    public final void sendBlob(String type, byte[] blob, byte size) {
        Packet w = null;
        try {
            w = createTypeMinus30Packet((byte) -67);
            w.getOutput().writeUTF(type);
            // The length goes before the bytes so the reader knows how many to take; a null blob
            // throws here and is caught.
            w.getOutput().writeInt(blob.length);
            w.getOutput().write(blob);
            w.getOutput().writeByte(size);
            connection.sendPacket(w);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            w.release();
        }
    }

    public final void sendString9(String value) {
        Packet w = null;
        try {
            w = createTypeMinus30Packet((byte) -83);
            // writeUTF throws UTFDataFormatException if the encoded string exceeds 65535 bytes,
            // and the catch below prints it.
            w.getOutput().writeUTF(value);
            connection.sendPacket(w);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            w.release();
        }
    }

}
