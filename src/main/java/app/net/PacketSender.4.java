package app.net;

public final class PacketSender {
    private int state;
    private int count;

    public final void sendPing8() {
        Packet packet = null;
        try {
            packet = buildTogglePacket((byte) -77);
            connection.send(packet);
        } catch (Exception e) {
            // Failures are printed and swallowed, so callers get no sign the packet was not sent.
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendString5(String message) {
        Packet packet = null;
        try {
            packet = buildMovePacket((byte) -93);
            packet.stream().writeUTF(message);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendAction(byte action) {
        Packet packet = null;
        try {
            packet = buildMovePacket((byte) 122);
            // A fixed 4 precedes the action byte in every action packet.
            packet.stream().writeByte(4);
            packet.stream().writeByte(action);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendInt7(int difficulty) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 16);
            packet.stream().writeByte(difficulty);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendQuit() {
        Packet packet = null;
        try {
            packet = buildMovePacket((byte) -101);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendUnitOrders(byte orderType, Unit source, Unit target, Unit[] units) {
        // The refresh runs before the packet is built, so it happens even when sending fails.
        Client.instance.refresh();
        Packet packet = null;
        try {
            packet = new Packet((byte) 124);
            packet.stream().writeByte(orderType);
            // Order types 0 and 1 carry the unit list; 2 and 3 carry only the target.
            if (orderType == 0) {
                // Only type 0 reads source; a null source or target throws here, is printed below,
                // and nothing is sent.
                packet.stream().writeByte(source.rank);
                packet.stream().writeByte(target.rank);

                // Null slots are skipped and no count is written, so the receiver must read ranks
                // until the packet ends.
                for (int i = 0; i < units.length; ++i) {
                    if (units[i] != null) {
                        packet.stream().writeByte(units[i].rank);
                    }
                }
            } else if (orderType == 1) {
                packet.stream().writeByte(target.rank);

                for (int i = 0; i < units.length; ++i) {
                    if (units[i] != null) {
                        packet.stream().writeByte(units[i].rank);
                    }
                }
            } else if (orderType == 2 || orderType == 3) {
                packet.stream().writeByte(target.rank);
            }

            // Any type outside 0 to 3 reaches here with only the type byte written.
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

    public final void sendCoordinates2(int x, int y) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 94);
            // x takes four bytes but y only one; the receiver must read them in this order and
            // width.
            packet.stream().writeInt(x);
            packet.stream().writeByte(y);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.close();
        }

    }

}
