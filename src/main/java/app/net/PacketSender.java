package app.net;

import java.io.IOException;

public final class PacketSender {

   private static PacketSender instance;
   private int count;
   private int index;
   private Callback callback = Buffers.newCallback();

    /**
     * Each build helper writes one subtype byte right after the opcode given to Packet. On
     * IOException it logs and returns null.
     */
    private static Packet buildHandshakePacket(byte value) {
        try {
            Packet packet = new Packet((byte)-29);
            packet.out().writeByte(value);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Packet buildAuthPacket(byte value) {
        try {
            Packet packet = new Packet((byte)-28);
            packet.out().writeByte(value);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Packet buildActionPacket(byte value) {
        try {
            Packet packet = new Packet((byte)-30);
            packet.out().writeByte(value);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Lazily creates the shared sender.
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }

        return instance;
    }

    /**
     * Null entries are skipped, so the receiver gets only the ids of filled slots, in array order,
     * with no count in front. An empty or all-null array sends opcode 19 with no body.
     */
    public final void sendSlots(TreeNode[] slots) {
    	GameScreen2.instance.refresh();
        Packet packet = null;

        try {
            packet = new Packet((byte)19);

            for(int i = 0; i < slots.length; ++i) {
                if (slots[i] != null) {
                    packet.out().writeByte(slots[i].id);
                }
            }

            this.callback.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    public final void sendCoordinates(int x, int y) {
        Packet packet = null;

        try {
            packet = new Packet((byte)12);
            packet.out().writeByte(x);
            packet.out().writeByte(y);
            this.callback.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    public final void sendByteCommand(int command) {
        Packet packet = null;

        try {
        	// The body is opcode -30, subtype -86, then the command byte.
        	packet = buildActionPacket((byte)-86);
            packet.out().writeByte(command);
            this.callback.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    public final void sendName(String name) {
        Packet packet = null;

        try {
            packet = new Packet((byte)24);
            packet.out().writeUTF(name);
            this.callback.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    public final void sendPing() {
        Packet packet = null;

        try {
            // A ping is only opcode -28 and subtype -68, with no further payload.
            packet = buildAuthPacket((byte)-68);
            this.callback.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

    }

    public final void sendHandshake() {
        try {
            // The write order below is the layout the receiver reads, so it must not change.
            // Height is written before width.
            Packet packet = buildHandshakePacket((byte)-125);
            packet.out().writeByte(Account.region);
            packet.out().writeByte(Options.selected.id);
            packet.out().writeBoolean(GameScreen2.soundEnabled);
            
            packet.out().writeInt(GameScreen2.screenHeight);
            packet.out().writeInt(GameScreen2.screenWidth);
            
            packet.out().writeBoolean(Flags.active);
            packet.out().writeBoolean(GameScreen2.enabled);
            // The empty string, zero byte and zero int hold fixed positions. Removing any of them
            // would shift every later field.
            packet.out().writeUTF("");
            packet.out().writeByte(0);
            packet.out().writeInt(0);
            
            packet.out().writeByte(Strings.mode);
            packet.out().writeInt(Account.id);
            packet.out().writeUTF(Account.name);
            this.callback.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
