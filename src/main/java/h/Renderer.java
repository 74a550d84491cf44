/*
 * Builds outgoing packets and passes them to Main.send. Each method creates a packet with a fixed
 * opcode byte, either directly or through buildMovePacket or buildTogglePacket, then appends its
 * arguments through the packet's writer and sends it. Each method prints any exception from
 * writing or sending rather than rethrowing it, and calls cleanup in a finally block after the
 * send attempt.
 */
package h;

public final class Renderer {

  /**
   * Sends only the opcode, with no payload.
   */
  public final void sendPing6() {
    Packet packet = null;
    try {
      packet = buildMovePacket((byte) -121);
      Main.send(packet);
    }
    catch (Exception e) {
      e.printStackTrace();
    } finally {
      packet.cleanup();
    }
  }

  public final void writeCount(int value) {
    Packet packet = null;
    try {
      packet = buildMovePacket((byte) -102);
      packet.writer().writeInt(value);
      Main.send(packet);
    }
    catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      packet.cleanup();
    }
  }

  /**
   * The payload is the three values written as bytes in the order a, b, c.
   */
  public final void writeTriple(int a, int b, int c) {
    Packet packet = null;
    try {
      packet = new Packet((byte) 29);
      packet.writer().writeByte(a);
      packet.writer().writeByte(b);
      packet.writer().writeByte(c);
      Main.send(packet);
    }
    catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      packet.cleanup();
    }
  }

  public final void writeInt2(int value) {
    Packet packet = null;
    try {
      packet = new Packet((byte) 106);
      packet.writer().writeInt(value);
      Main.send(packet);
    }
    catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      packet.cleanup();
    }
  }

  public final void writeIndex(int index1) {
    Packet packet = null;
    try {
      packet = buildMovePacket((byte) -103);
      packet.writer().writeInt(index1);
      Main.send(packet);
    }
    catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      packet.cleanup();
    }
  }

  /**
   * Only entries 0 to 23 of tab are read, so tab needs at least 24 elements, and null entries are
   * skipped. The payload is slot's index followed by the index of each matching entry, so its
   * length varies. For example, if only tab[3] and tab[10] hold item 456, the bytes are
   * slot.index, tab[3].index and tab[10].index.
   */
  public final void writeSlots(Slot2 slot, Slot2[] tab) {
    Packet packet = null;
    try {
      packet = new Packet((byte) 111);
      packet.writer().writeByte(slot.index);
      for (int i1 = 0; i1 < 24; i1++) {
        if (tab[i1] != null) {
          short modelId = tab[i1].itemId;
          // only slots holding one of these three item ids are written
          if (modelId == 455 || modelId == 456 || modelId == 457) {
            packet.writer().writeByte(tab[i1].index);
          }
        }
      }
      Main.send(packet);
    }
    catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      packet.cleanup();
    }
  }

  /**
   * The string is written with writeUTF after the opcode from buildTogglePacket.
   */
  public final void writeText(String text) {
    Packet packet = null;
    try {
      packet = buildTogglePacket((byte) -65);
      packet.writer().writeUTF(text);
      Main.send(packet);
    }
    catch (Exception exception) {
      exception.printStackTrace();
    } finally {
      packet.cleanup();
    }
  }
}
