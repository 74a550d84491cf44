/*
 * Builds outgoing packets and passes them to one connection. Each public send method makes a
 * Packet with a leading opcode, writes its payload through the packet's stream, calls send on the
 * link and closes the packet in a finally block. The three private helpers make packets whose
 * first written byte is a sub-type under a fixed outer opcode. A single instance is made lazily by
 * getInstance.
 */
package app.ui;

import java.io.IOException;

/**
 * Sends packets to the server from different parts of the client.
 */
public final class PacketSender {

	private static PacketSender instance;

	/**
	 * Taken once when the instance is built, so this instance keeps that connection object.
	 */
	private Connection link = ServerLink.getConnection();

	private int lastIndex, lastSize;

	/**
	 * Creates an empty packet with given head
	 * 
	 * @param head byte
	 */
	private static Packet tagged(byte head) {
		// On an IOException the trace is printed and null is returned; tagged2 and tagged3 work
		// the same way and differ only in the outer opcode.
		try {
			Packet w = new Packet((byte) -29);
			w.stream().writeByte(head);
			return w;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Packet tagged2(byte head) {
		try {
			Packet w = new Packet((byte) -28);
			w.stream().writeByte(head);
			return w;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Packet tagged3(byte head) {
		try {
			Packet w = new Packet((byte) -30);
			w.stream().writeByte(head);
			return w;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static PacketSender getInstance() {
		if (instance == null) {
			// Created on the first call; every later call returns the same object.
			instance = new PacketSender();
		}
		return instance;
	}

	public final void sendSlots(Slot2[] slots) {
		CommandDispatcher.current.prepare();
		Packet packet = null;
		try {
			packet = new Packet((byte) 19);
			// Null entries are skipped, so slots of [a, null, b] give a payload of two bytes, a's
			// index then b's.
			for (int i = 0; i < slots.length; i++) {
				if (slots[i] != null) {
					packet.stream().writeByte(slots[i].index);
				}
			}
			link.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			packet.close();
		}
	}

	public final void sendTwoBytes(int val1, int val2) {
		Packet p = null;
		try {
			p = new Packet((byte) 12);
			p.stream().writeByte(val1);
			p.stream().writeByte(val2);
			link.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}

	public final void sendByteValue(int val) {
		Packet p = null;
		try {
			p = tagged3((byte) -86);
			p.stream().writeByte(val);
			link.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}

	public final void sendUtf(String string) {
		Packet p = null; 
		try {
			p = new Packet((byte) 24);
			p.stream().writeUTF(string);
			link.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}

	public final void sendEmpty() {
		Packet p = null; 
		try {
			p = tagged2((byte) -68);
			link.send(p);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			p.close();
		}
	}

	public final void sendSettings() {
		Packet w = null;
		try {
			w = tagged((byte) -125);
			// The write order is the field layout of the packet; moving or dropping a write shifts
			// every later field.
			w.stream().writeByte(Config2.platform);
			w.stream().writeByte(Painter.active.type);
			w.stream().writeBoolean(CommandDispatcher.enabled);
			w.stream().writeInt(CommandDispatcher.primaryValue);
			w.stream().writeInt(CommandDispatcher.secondaryValue);
			w.stream().writeBoolean(Settings2.toggled);
			w.stream().writeBoolean(CommandDispatcher.isHd);
			w.stream().writeUTF("");
			w.stream().writeByte(0);
			w.stream().writeInt(0);
			w.stream().writeByte(Strings.language);
			w.stream().writeInt(Config2.version);
			w.stream().writeUTF(Config2.versionName);
			link.send(w);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (w != null) {
				w.close();
			}
		}
	}

}
