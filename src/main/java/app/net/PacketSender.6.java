package app.net;

import java.io.IOException;

public final class PacketSender {

    public final void sendAuth(String username, String password, String token) {
        // The handshake is sent first, before the auth packet is built.
        sendHandshake();
        try {
            Packet w = buildStatusPacket((byte) -127);
            w.b().writeUTF(username);
            w.b().writeUTF(password);
            w.b().writeUTF(token);
            // Empty strings still fill their slots so the fields after them keep their positions.
            w.b().writeUTF("");
            w.b().writeUTF("");
            w.b().writeUTF(BlobStore.readString("random"));
            w.b().writeByte(Account.f);
            Connection.send(w);
            w.c();
        } catch (IOException e) {
            // Only IOException is caught; any other exception thrown here reaches the caller.
            e.printStackTrace();
        }
    }

    public final void sendShort3(int value) {
        Packet w = null;
        try {
            w = new Packet((byte) 41);
            // Only the low 16 bits of value are sent, so 70000 arrives as 4464.
            w.b().writeShort(value);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.c();
        }
    }

    public final void flush() {
        Packet w = null;
        try {
            w = buildMovePacket((byte) -112);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.c();
        }
    }

    public final void sendDetails(String deviceId, String a, String b, String c, String android, String sdkInt, String version) {
        try {
            Packet w = new Packet((byte) 123);
            w.b().writeUTF(deviceId);
            w.b().writeUTF(a);
            w.b().writeUTF(b);
            w.b().writeUTF(c);
            w.b().writeUTF(android);
            w.b().writeUTF(sdkInt);
            w.b().writeUTF(version);
            Connection.send(w);
            w.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendValue(int action, int targetX) {
        GameScreen2.R.e();
        Packet w = null;
        try {
            w = new Packet((byte) 14);
            // Only the low 8 bits of action are sent, so 300 arrives as 44.
            w.b().writeByte(action);
            // the int is only sent for values above 1
            if (targetX > 1) {
                w.b().writeInt(targetX);
            }
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.c();
        }
    }

    public final void sendInt11(int value) {
        Packet w = null;
        try {
            w = buildTogglePacket((byte) -79);
            w.b().writeInt(value);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.c();
        }
    }

    public final void sendBlob(String key, byte[] data, byte flags) {
        Packet w = null;
        try {
            w = buildTogglePacket((byte) -67);
            w.b().writeUTF(key);
            // The length goes before the bytes so the reader knows where the payload ends and the
            // flags byte starts; a null array throws here and is only printed, so nothing is sent.
            w.b().writeInt(data.length);
            w.b().write(data);
            w.b().writeByte(flags);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.c();
        }
    }

    public final void sendString9(String value) {
        Packet w = null;
        try {
            w = buildTogglePacket((byte) -83);
            w.b().writeUTF(value);
            Connection.send(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.c();
        }
    }

}
