/*
 * Builds and sends outgoing network packets. Each method opens a Packet under a fixed opcode byte,
 * writes its arguments in a set order through out(), hands it to Network.send, and releases it in
 * a finally block. Exceptions raised while writing or sending are printed rather than thrown, so
 * callers get no failure signal.
 */
package app.ui;

public final class Renderer {

	private static Renderer instance;

	/**
	 * Sends an int and a byte in one packet.
	 */
	public final void sendIntAndByte(final int i1, final int second) {
		// Declared before the try so that the finally block can reach it and release it.
		Packet sendingPacket = null;
		try {
			sendingPacket = new Packet ((byte) 94);
			sendingPacket.out().writeInt(i1);
			sendingPacket.out().writeByte(second);
			Network.send(sendingPacket);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

	public final void sendShort2(final int i1) {
		Packet sendingPacket = null;
		try {
			sendingPacket = new Packet ((byte) -14);
			sendingPacket.out().writeShort(i1);
			Network.send(sendingPacket);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

	/**
	 * Sends an order packet; the mode decides which slots are written after it.
	 */
	public final void sendOrder(byte mode, Slot2 click, Slot2 secondaryClick, Slot2[] storeArray) {
		// refresh runs before the packet is built and outside the try, so an exception here leaves
		// the method and nothing is sent.
		Game.main.refresh();

		Packet sendingPacket = null;
		try {
			sendingPacket = new Packet((byte) 124);
			sendingPacket.out().writeByte(mode);
			// Mode 0 writes click, then secondaryClick, then the stored slots. Mode 1 drops click.
			// Modes 2 and 3 write only secondaryClick. Any other mode sends just the mode byte.
			if (mode == 0) {
				sendingPacket.out().writeByte(click.slot);
				sendingPacket.out().writeByte(secondaryClick.slot);

				// Null entries are skipped, so the packet length varies: four entries with two
				// nulls add two slot bytes.
				for (int i = 0; i < storeArray.length; ++i)
					if (storeArray[i] != null)
						sendingPacket.out().writeByte(storeArray[i].slot);
			} else if (mode == 1) {
				sendingPacket.out().writeByte(secondaryClick.slot);
				for (int i = 0; i < storeArray.length; ++i)
					if (storeArray[i] != null)
						sendingPacket.out().writeByte(storeArray[i].slot);
			} else if (mode == 2 || mode == 3) {
				sendingPacket.out().writeByte(secondaryClick.slot);
			}

			Network.send(sendingPacket);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

	/**
	 * Sends three bytes. Opcode -88.
	 */
	public final void sendThreeBytes2(int a1, int a2, int a3) {
		Packet sendingPacket = null;
		try {
			sendingPacket = createPacket((byte) -88);
			sendingPacket.out().writeByte(a1);
			sendingPacket.out().writeByte(a2);
			sendingPacket.out().writeByte(a3);
			Network.send(sendingPacket);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

	/**
	 * Sends a name. Opcode -87.
	 */
	public final void sendName(final String name) {
		Packet sendingPacket = null;
		try {
			sendingPacket = createPacket((byte) -87);
			sendingPacket.out().writeUTF(name);
			Network.send(sendingPacket);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

	/**
	 * Sends a byte and a short, the short written as a single byte.
	 */
	public final void sendByteAndShort(final byte i1, final short i2) {
		Packet sendingPacket = null;
		try {
			sendingPacket = createPacket((byte) 122);
			sendingPacket.out().writeByte(i1);
			sendingPacket.out().writeByte(i2);
			Network.send(sendingPacket);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

	/**
	 * Sends a string. Opcode -78.
	 */
	public final void sendText2(final String string) {
		Packet sendingPacket = null;
		try {
			// This has the same payload layout as sendName and differs only in its opcode.
			sendingPacket = createPacket((byte) -78);
			sendingPacket.out().writeUTF(string);
			Network.send(sendingPacket);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			sendingPacket.release();
		}
	}

}
