/*
 * Builds and sends outgoing packets. Each method opens a PacketWriter tagged with a signed opcode
 * byte, writes its payload fields through output() in a fixed order, and passes the writer to
 * Connection.send. The writer's cleanup is then called. Exceptions raised while writing or sending
 * are printed and not passed to the caller.
 */
package game2;

public final class PacketSender {

	private static PacketSender instance;

	public final void sendShort2(int value) {
		try {
			PacketWriter writer = null;
			PacketWriter created;
			try {
				created = new PacketWriter((byte) -14);
			} catch (Exception e) {
				e.printStackTrace();
				writer.cleanup();
				return;
			}
			try {
				// The payload must be fully written before Connection.send, because the send takes
				// the writer as it stands.
				created.output().writeShort(value);
				Connection.send(created);
			} catch (Exception e) {
				writer = created;
				e.printStackTrace();
				writer.cleanup();
				return;
			} catch (Throwable t) {
				// Throwables that are not Exceptions, such as Errors, still release the writer
				// before they propagate.
				created.cleanup();
				throw t;
			}
			// The writer is released only after send returns, so the send has finished with it by
			// then.
			created.cleanup();
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public final void sendByteAndString(byte b, String str) {
		try {
			PacketWriter writer = null;
			PacketWriter created;
			try {
				created = new PacketWriter((byte) 121);
			} catch (Exception e) {
				e.printStackTrace();
				writer.cleanup();
				return;
			}
			try {
				created.output().writeByte(b);
				// The write order here, byte then string, fixes the payload layout.
				created.output().writeUTF(str);
				Connection.send(created);
			} catch (Exception e) {
				writer = created;
				e.printStackTrace();
				writer.cleanup();
				return;
			} catch (Throwable t) {
				created.cleanup();
				throw t;
			}
			created.cleanup();
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public final void sendThreeBytes(int t1, int t2, int t3) {
		PacketWriter writer = null;
		try {
			writer = createPacket((byte) -88);
			writer.output().writeByte(t1);
			writer.output().writeByte(t2);
			writer.output().writeByte(t3);
			Connection.send(writer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block releases the writer whether the send succeeded or its exception
			// was printed.
			writer.cleanup();
		}
	}

	public final void sendString4(String str) {
		PacketWriter writer = null;
		try {
			writer = createPacket((byte) -87);
			writer.output().writeUTF(str);
			Connection.send(writer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			writer.cleanup();
		}
	}

	public final void sendByteAndShort(byte b, short h) {
		PacketWriter writer = null;
		try {
			writer = createPacket((byte) 122);
			writer.output().writeByte(b);
			writer.output().writeByte(h);
			Connection.send(writer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			writer.cleanup();
		}
	}

	public final void sendTilePieces(Message target, Message[] items) {
		// The screen is refreshed before the packet is built.
		GameCanvas.screen.refresh();
		PacketWriter writer = null;
		try {
			try {
				writer = new PacketWriter((byte) 112);
				writer.output().writeByte(target.id);
				int count = 0;
				for (int i = 0; i < items.length; i++) {
					Message item = items[i];
					// Null slots and items of any other kind are skipped, so they add nothing to
					// the packet or the count.
					if (item != null && item.kind == 454) {
						writer.output().writeByte(items[i].id);
						count++;
					}
				}
				// at least 20 matching items are needed before the packet is sent
				if (count < 20) {
					// If 19 of 25 items match, this message is shown and nothing is sent.
					GameCanvas.showMessage(GameText.tooFewSelected);
				} else {
					Connection.send(writer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable t) {
			writer.cleanup();
			throw t;
		}
		// The writer is released on both branches, whether or not the packet was sent.
		writer.cleanup();
	}

}
