package app.net;

import java.io.DataOutputStream;

import ui.SyncVector;

public final class PacketSender {

    /** Sends a header-only packet of type -111. */
    public final void sendPing11() {
        Packet pb = null;
        try {
            pb = buildMovePacket((byte) -111);
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.close();
        }
    }

    /** Sends packet 25: the unit count followed by one int per unit. */
    public final void sendIds(final SyncVector listUnit) {
        Packet pb = null;
        try {
            pb = new Packet((byte) 25);
            final DataOutputStream output = pb.stream();
            // The count is one byte, so 256 units would be sent as 0.
            output.writeByte(listUnit.size());
            for (int i = 0; i < listUnit.size(); i++) {
                final Unit unit = (Unit) listUnit.elementAt(i);
                // Each unit adds 4 bytes, so 3 units give a 13-byte payload.
                output.writeInt(unit.health);
            }
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.close();
        }
    }

    /** Sends the empty packet 56. */
    public final void sendRecords() {
        Packet pb = null;
        try {
            pb = new Packet((byte) 56);
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.close();
        }
    }

    /** Sends packet -109 with a one-byte payload. */
    public final void sendByte5(final int canhohinhvuong) {
        Packet pb = null;
        try {
            pb = buildMovePacket((byte) -109);
            final DataOutputStream output = pb.stream();
            // Only the low 8 bits are sent, so 300 arrives as 44.
            output.writeByte(canhohinhvuong);
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.close();
        }
    }

    /**
     * Sends the selected items and units. With both lists filled, {@code init} picks the
     * packet type:
     * <ul>
     *   <li>mode 1 → packet 4</li>
     *   <li>mode 2 → packet 73</li>
     * </ul>
     * With only items, packet 60 is sent; with only units, packet 61.
     */
    public final void sendItems(final SyncVector listItem, final SyncVector listMonster, final int init) {
        // A zero mode sends nothing, even when both lists hold entries.
        if (init == 0) {
            return;
        }
        try {
            Packet pb = null;
            // The mode picks the packet type only when both lists are non-empty. Otherwise
            // whichever list has entries decides, and with both empty no buffer is built.
            if (listItem.size() <= 0 || listMonster.size() <= 0) {
                if (listItem.size() > 0) {
                    pb = new Packet((byte) 60);
                    // Packet 60 has no leading count, unlike 4 and 73. It is just one byte per
                    // item.
                    for (int i = 0; i < listItem.size(); i++) {
                        final Item item = (Item) listItem.elementAt(i);
                        pb.stream().writeByte(item.index);
                    }
                } else if (listMonster.size() > 0) {
                    pb = new Packet((byte) 61);
                    // Packet 61 likewise has no count, only one int per unit.
                    for (int i = 0; i < listMonster.size(); i++) {
                        final Unit unit = (Unit) listMonster.elementAt(i);
                        pb.stream().writeInt(unit.health);
                    }
                }
            } else {
                switch (init) {
                    case 1:
                        pb = new Packet((byte) 4);
                        break;
                    case 2:
                        pb = new Packet((byte) 73);
                        break;
                }
                final DataOutputStream output = pb.stream();
                // writeByte keeps the low 8 bits, so 300 items would send a count of 44.
                output.writeByte(listItem.size());
                for (int i = 0; i < listItem.size(); i++) {
                    final Item item = (Item) listItem.elementAt(i);
                    output.writeByte(item.index);
                }
                // Missing units are sent as -1.
                for (int i = 0; i < listMonster.size(); i++) {
                    final Unit unit = (Unit) listMonster.elementAt(i);
                    if (unit != null) {
                        output.writeInt(unit.health);
                    } else {
                        output.writeInt(-1);
                    }
                }
            }
            // The buffer stays null when both lists are empty, and then nothing is sent.
            if (pb != null) {
                Connection.send(pb);
            }
        } catch (Exception exception) {
            System.out.println("loi send attt " + exception.getMessage());
            exception.printStackTrace();
        }
    }

    /** Sends packet 40 with a one-short payload. */
    public final void sendShort4(final int code) {
        Packet pb = null;
        try {
            pb = new Packet((byte) 40);
            // Only the low 16 bits are sent, so 70000 arrives as 4464.
            pb.stream().writeShort(code);
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.close();
        }
    }

    /** Sends a header-only packet of type -114. */
    public final void sendEmpty2() {
        Packet pb = null;
        try {
            pb = buildMovePacket((byte) -114);
            Connection.send(pb);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            pb.close();
        }
    }

}
