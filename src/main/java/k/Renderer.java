/*
 * Builds and sends small outgoing packets, each begun with a one-byte opcode and followed by
 * byte-sized values, over the shared channel. Every method writes its payload, sends, prints any
 * exception instead of rethrowing it, and releases the packet in a finally block once sending is
 * done.
 */
package k;

public final class Renderer {
	
	public final void sendHandshake() {
		Packet packet = null;
		try {
			packet = new Packet((byte) 74);
			// The payload is the mode field of the current GameState3, written as one byte.
			packet.output().writeByte(GameState3.current().mode);
			channel.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			packet.release();
		}
	}
	
	public final void sendByte2(int value) {
		Packet packet = null;
		try {
			// This sender obtains its packet through createPacket rather than the Packet
			// constructor used elsewhere.
			packet = createPacket((byte) -108);
			packet.output().writeByte(value);
			channel.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			packet.release();
		}
	}

	
	public final void sendGroupInfo(Slot2 targetGroup, Slot2[] knownGroups) {
		GameState.network.flush();
		Packet packet = null;
		try {
			packet = new Packet((byte) 112);
			packet.output().writeByte(targetGroup.code);
			// Only groups with status 454 are written; at least 20 of them are needed to send.
			int i = 0;
			for (int k = 0; k < knownGroups.length; k++) {
				if ((knownGroups[k] == null) || (knownGroups[k].status != 454)) {
					continue;
				}
				packet.output().writeByte(knownGroups[k].code);

				i++;
			}
			// With, say, 19 qualifying groups, a message is shown instead, and the unsent packet
			// is still released by the finally block.
			if (i < 20) {
				GameState.show(Strings.tooFewGroups);
			} else {
				channel.send(packet);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			packet.release();
		}
	}
	
	
	public final void sendByteChecked(int value) {
		Packet packet = null;
		try {
			packet = new Packet((byte) -12);
			packet.output().writeByte(value);
			channel.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			packet.release();
		}
	}

	public final void sendBytePair(int first, int second) {
		// The packet is built before the try, so the finally block always has a packet to release.
		Packet packet = new Packet((byte) 28);
		try {
			packet.output().writeByte(first);
			packet.output().writeByte(second);
			channel.send(packet);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			packet.release();
		}
	}
}
