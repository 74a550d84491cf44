/*
 * Builds outgoing game packets and passes each one to the handler that Registry supplies when the
 * sender is created. Each public method creates a PacketWriter with a type byte and writes its
 * fields in a fixed order. It then sends the packet and releases it through cleanup. The three
 * private helpers build packets of type -28, -29 or -30 whose first payload byte is a sub-command,
 * and they return null when that write throws. getInstance creates one shared instance on first
 * use.
 */
package game2;
import java.io.IOException;

public final class PacketSender {
    
    private PacketHandler handler = Registry.getHandler();
    private static PacketSender instance;
    private int sequence;
    private int retryCount;
    
    /**
     * Writes the given sub-command byte right after type -28; the -29 and -30 helpers below follow
     * the same shape.
     */
    private static PacketWriter createTypeMinus28Packet(byte data) {
        try {
            PacketWriter packet = new PacketWriter((byte) -28);
            packet.output().writeByte(data);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static PacketWriter createTypeMinus29Packet(byte data) {
        try {
            PacketWriter packet = new PacketWriter((byte) -29);
            packet.output().writeByte(data);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static PacketWriter createTypeMinus30Packet(byte data) {
        try {
            PacketWriter packet = new PacketWriter((byte) -30);
            packet.output().writeByte(data);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * The check has no locking, so the first caller creates the instance and later calls return
     * that same object.
     */
    public static PacketSender getInstance() {
        if (instance == null)
            instance = new PacketSender();
        return instance;
    }
    
    /**
     * Resets the current canvas before building the packet.
     */
    public final void sendItemCodes(Message[] packet) {
        GameCanvas.current.reset();
        PacketWriter writer = null;
        try {
            writer = new PacketWriter((byte) 19);
            // One byte per non-null entry's index is written and null slots are skipped, so three
            // slots with one null yield two bytes after type 19.
            for (int i = 0; i < packet.length; ++i) {
                if (packet[i] != null) {
                    writer.output().writeByte(packet[i].index);
                }
            }
            handler.send(writer);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writer.cleanup();
        }
    }
    
    /**
     * writeByte keeps only the low eight bits of each int, so 300 goes out as 44.
     */
    public final void sendTwoInts(int b0, int b1) {
        
		PacketWriter writer = null;
        try {
			writer = new PacketWriter((byte) 12);
			writer.output().writeByte(b0);
			writer.output().writeByte(b1);
			handler.send(writer);
			return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writer.cleanup();
        }
    }
    
    public final void sendInt(int b0) {
        PacketWriter writer = null;
        try {
            // Sub-command -86 under type -30, followed by the low byte of b0.
            writer = createTypeMinus30Packet((byte) -86);
            writer.output().writeByte(b0);
            handler.send(writer);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writer.cleanup();
        }
    }
    
    public final void sendString(String text) {
        PacketWriter writer = null;
        try {
            // Type 24 carries only the text, written with writeUTF.
            writer = new PacketWriter((byte) 24);
            writer.output().writeUTF(text);
            handler.send(writer);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writer.cleanup();
        }
    }
    
    public final void sendEmptyPacket() {
        PacketWriter writer = null;
        try {
            // The packet carries just sub-command -68 under type -28, with no further payload.
            writer = createTypeMinus28Packet((byte) -68);
            handler.send(writer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writer.cleanup();
        }
    }
    
    public final void sendClientInfo() {
        try {
            // This field order is the wire layout, and the receiver must read it the same way:
            // scale, display mode, touch flag, int width and height, panel and HD flags, an empty
            // string, a zero byte, a zero int, language, version code, then version name.
            PacketWriter packet = createTypeMinus29Packet((byte) -125);
            packet.output().writeByte(ServerInfo.scale);
            packet.output().writeByte(DisplayMode.current.value);
            packet.output().writeBoolean(GameCanvas.touchEnabled);
            packet.output().writeInt(GameCanvas.screenWidth);
            packet.output().writeInt(GameCanvas.screenHeight);
            packet.output().writeBoolean(Panel.enabled);
            packet.output().writeBoolean(GameCanvas.isHd);
            packet.output().writeUTF("");
            packet.output().writeByte(0);
            packet.output().writeInt(0);
            packet.output().writeByte(GameText.language);
            packet.output().writeInt(ServerInfo.versionCode);
            packet.output().writeUTF(ServerInfo.versionName);
            handler.send(packet);
            // Cleanup runs here only after a successful send, because this method has no finally
            // block.
            packet.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
}
