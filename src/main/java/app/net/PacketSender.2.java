package app.net;

// Helpers that build and send small packets carrying an int, bytes, a short,
// a UTF string, or a list of slots.
public final class PacketSender {

    public final void sendInt2(int id) {
        Packet pkt = null;
        try {
            pkt = buildMovePacket((byte) -115);
            pkt.stream().writeInt(id);
            Connection.sendPacket(pkt);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // This release runs after both a send and a caught exception, because the return in
            // the catch does not skip finally.
            pkt.release();
        }
    }

    public final void sendBytesAndShort(int sel, int targetId, int value) {
        Packet pkt = null;
        try {
            pkt = new Packet((byte) 13);
            pkt.stream().writeByte(sel);
            pkt.stream().writeByte(targetId);
            // The short is written only when value is above 1, so 0, 1 or a negative value sends
            // just the two bytes.
            if (value > 1) pkt.stream().writeShort(value);
            Connection.sendPacket(pkt);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            pkt.release();
        }
    }

    public final void sendUtf(String token) {
        Packet pkt = null;
        try {
            pkt = new Packet((byte) 93);
            pkt.stream().writeUTF(token);
            // A zero byte always follows the string.
            pkt.stream().writeByte(0);
            Connection.sendPacket(pkt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pkt.release();
        }
    }

    public final void sendPing3() {
        Packet pkt = null;
        try {
            pkt = buildMovePacket((byte) -62);
            Connection.sendPacket(pkt);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            pkt.release();
        }
    }

    public final void sendItemList(TreeNode selectedSlot, TreeNode[] slots) {
        // The refresh runs before the try, so it happens even when building or sending fails.
        GameScreen2.current.refresh();
        Packet pkt = null;
        try {
            pkt = new Packet((byte) 111);
            // The selected slot's type goes first, followed by one byte per matching slot with no
            // count, so an empty or all-null array sends only this byte.
            pkt.stream().writeByte(selectedSlot.type);
            for (int i = 0; i < slots.length; i++) {
                // Null entries are skipped rather than written as a placeholder.
                if (slots[i] != null) {
                    // only slots whose item code is 455, 456 or 457 are included
                    short code = slots[i].item.code;
                    if (code == 455 || code == 456 || code == 457) {
                        pkt.stream().writeByte(slots[i].type);
                    }
                }
            }
            Connection.sendPacket(pkt);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            pkt.release();
        }
    }

    public final void sendEmpty() {
        Packet pkt = null;
        try {
            pkt = new Packet((byte) -9);
            Connection.sendPacket(pkt);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pkt.release();
        }
    }

    public final void sendIndex(int idx) {
        Packet pkt = null;
        try {
            pkt = buildTogglePacket((byte) -63);
            pkt.stream().writeInt(idx);
            Connection.sendPacket(pkt);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            pkt.release();
        }
    }
}
