/*
 * Builds small outgoing packets, each tagged with a byte code, and hands them to
 * Connection.sendPacket. Each method gets a Packet either directly or from createTypeMinus28Packet
 * or createTypeMinus30Packet, writes any payload through w.b(), sends it, then calls w.c().
 * Exceptions thrown inside each try block are printed rather than rethrown.
 */
package game2;

public final class PacketSender {
    private static PacketSender instance;

    public final void flushPending() {
        Packet w = null;
        try {
            w = createTypeMinus28Packet((byte) -79);
            Connection.sendPacket(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally so that w.c() runs after the send, whether the send returned
            // normally or threw.
            w.c();
        }
    }

    public final void writeThreeStrings(String s, String s2, String s3) {
        try {
            Packet w = new Packet((byte) 118);
            // The three strings go out in argument order, so the receiver must read them back in
            // that same order.
            w.b().writeUTF(s);
            w.b().writeUTF(s2);
            w.b().writeUTF(s3);
            Connection.sendPacket(w);
            w.c();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dispatchWithFallback() {
        Packet w = null;
        try {
            w = new Packet((byte) -10);
            Connection.sendPacket(w);
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            w.c();
        }
    }

    public final void sendInt5(int i) {
        Packet w = null;
        try {
            // The cast wraps 194 to -62, because a byte only holds -128 to 127.
            w = createTypeMinus30Packet((byte) 194);
            w.b().writeInt(i);
            Connection.sendPacket(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.c();
        }
    }

    public final void sendShort(short s) {
        Packet w = null;
        try {
            w = new Packet((byte) 119);
            // Only the short's value passed to writeByte is written here, not a two-byte short
            // field.
            w.b().writeByte(s);
            Connection.sendPacket(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.c();
        }
    }

    public final void sendIntFallback(int i) {
        Packet w = null;
        try {
            w = new Packet((byte) 44);
            w.b().writeInt(i);
            Connection.sendPacket(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.c();
        }
    }

    public final void sendMarker() {
        Packet w = null;
        try {
            w = createTypeMinus28Packet((byte) -72);
            // The payload is whatever GameState2.currentIndex holds at the moment of the call,
            // read once as the packet is built.
            w.b().writeByte(GameState2.currentIndex);
            Connection.sendPacket(w);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            w.c();
        }
    }
}
