package app.net;

public final class Renderer {

    public final void sendEntries(TreeNode[] slots) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int i = 0; i < slots.length; i++) {
                // Null slots are skipped, so the packet lists only the present ids with no count;
                // an empty array sends just the opcode.
                if (slots[i] != null) {
                    packet.out().writeByte(slots[i].id);
                }
            }
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Release runs whether the send succeeded or failed; errors are only printed, so
            // callers cannot tell.
            packet.release();
        }
    }

    public final void sendPing7() {
        Packet packet = null;
        try {
            packet = buildMovePacket((byte) -119);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendRequest(int payload) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 11);
            packet.out().writeByte(payload);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
        // This check runs after the packet is released, even when sending failed.
        if (GameState3.getInstance().slotItems[payload] != null && GameState3.getInstance().slotItems[payload].item.name == 24) {
            GameState2.getInstance().sendPing4();
            Overlay.showMessage("");
        }
    }

    public final void sendInt6(int payload) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 66);
            packet.out().writeInt(payload);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendShort(short payload) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            // Opcode 125 is shared; this leading byte (1 here, 2 below) distinguishes the two
            // forms.
            packet.out().writeByte(1);
            packet.out().writeShort(payload);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendIntShort(int payload) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.out().writeByte(2);
            // Only the low 16 bits of the int are written; for example, 70000 arrives as 4464.
            packet.out().writeShort(payload);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }

    public final void sendString4(String payload) {
        Packet packet = null;
        try {
            packet = buildMovePacket((byte) -95);
            // A string whose encoded form exceeds 65535 bytes throws here, so nothing is sent.
            packet.out().writeUTF(payload);
            Connection.send(packet);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            packet.release();
        }
    }
}
