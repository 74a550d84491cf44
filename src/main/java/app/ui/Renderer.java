package app.ui;

public final class Renderer
{
    /**
     * Sends packet 111 with the slot's index, then one byte per qualifying entry, so the payload
     * length varies; with slot.index 0 and slots [null, type 455 at index 3, type 12 at index 4],
     * the bytes after the opcode are 0 then 3.
     */
    public final void sendEntries(Slot2 slot, Slot2[] slots)
    {
        // The session is updated before the packet is built, so the update happens even if
        // building or sending later fails.
        Session.current.update();
        Packet packet = null;
        try
        {
            packet = new Packet((byte) 111);
            packet.out().writeByte(slot.index);
            // Entries are scanned in array order, so their indices reach the payload in that
            // order.
            for (int i = 0; i < slots.length; i++)
            {
                if (slots[i] != null)
                {
                    // only entries of types 455-457 add their index
                    if (slots[i].item.type == 455 || slots[i].item.type == 456 || slots[i].item.type == 457)
                    {
                        packet.out().writeByte(slots[i].index);
                    }
                }
            }
            // Errors from writing or sending are only printed and never rethrown, so the caller
            // gets no sign of failure.
            connection.send(packet);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // The packet is released whether or not the send succeeded.
            packet.release();
        }
    }

    public final void sendEmpty()
    {
        {
            Packet w = null;
            try
            {
                // Opcode -10 goes out with no payload.
                w = new Packet((byte) -10);
                connection.send(w);

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                w.release();
            }

        }
    }

    public final void sendInt3(int value)
    {
        Packet w = null;
        try
        {
            // This packet comes from newTaggedPacket rather than the constructor, and the int is
            // appended after it.
            w = newTaggedPacket((byte) -62);
            w.out().writeInt(value);
            connection.send(w);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

    public final void sendShort(short value)
    {
        {
            Packet w = null;
            try
            {
                w = new Packet((byte) 119);
                // The short goes through writeByte, the same call the other methods use for
                // one-byte fields.
                w.out().writeByte(value);
                connection.send(w);

            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            finally
            {
                w.release();
            }
        }
    }

    public final void sendIntMessage(int value)
    {
        Packet w = null;
        try
        {
            w = new Packet((byte) 44);
            w.out().writeInt(value);
            connection.send(w);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

    public final void sendOpcode()
    {
        Packet w = null;
        try
        {
            w = newPacket((byte) -72);
            // The payload is the shared GameState2.currentIndex as read at send time, not a
            // parameter.
            w.out().writeByte(GameState2.currentIndex);
            connection.send(w);

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

}
