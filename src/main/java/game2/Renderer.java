/*
 * Builds and sends outgoing messages. Each method creates a Packet tagged with a one-byte type,
 * writes its fields in a fixed order through the packet's stream, and passes it to the shared
 * connection. Exceptions are printed and not rethrown, so callers get no signal that a send
 * failed. The finally blocks release each packet after the attempt.
 */
package game2;

public final class Renderer
{
    public final void sendString6(String message)
    {
        Packet w = null;
        try
        {
            w = createTypeMinus28Packet((byte) 0xBA);
            // The message is the only field after the header, which comes from a helper instead of
            // the plain constructor.
            w.stream().writeUTF(message);
            connection.sendPacket(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            // Because this runs in finally, the packet is freed after a successful send and also
            // after the caught-exception return.
            w.release();
        }
    }

    public final void sendHeader2(int a, int b, int c)
    {
        // Activity is recorded before the packet is built, so it counts even when the send fails.
        GameState.instance.markActivity();

        Packet w = null;

        try
        {
            w = new Packet((byte)13);
            w.stream().writeByte(a);
            w.stream().writeByte(b);

            // The short is optional. With c=5 it follows the two bytes, but with c=1 or less the
            // packet ends after them, so the receiver must tell the forms apart by length.
            if (c > 1)
                w.stream().writeShort(c);

            connection.sendPacket(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            w.release();
        }
    }

    public final void flushQueued()
    {
        Packet w = null;
        try
        {
            // The body is empty, so the type byte alone is the message.
            w = new Packet((byte) 0x24);
            connection.sendPacket(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

    public final void sendControl()
    {
        Packet w = null;
        try
        {
            w = createTypeMinus30Packet((byte) 0xA8);
            connection.sendPacket(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
        finally
        {
            w.release();
        }
    }

    // Writes the id, then the number of non-null entries followed by their codes.
    public final void sendEntries(int v9dataEntriesLength, Slot2[] v9dataEntries)
    {
        Packet w = null;
        try
        {
            w = new Packet((byte) 45);

            w.stream().writeInt(v9dataEntriesLength);

            // A first pass counts the entries because the count must be written before the codes.
            // For example, entries [A, null, B] give a count of 2, then A's code and B's code.
            int count = 0;
            for (int i = 0; i < v9dataEntries.length; ++i)
                if (v9dataEntries[i] != null)
                    ++count;

            w.stream().writeByte(count);

            for (int i = 0; i < v9dataEntries.length; ++i)
                if (v9dataEntries[i] != null)
                    w.stream().writeByte(v9dataEntries[i].code);

            connection.sendPacket(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

    public final void sendByte5(int b)
    {
        Packet w = null;
        try
        {
            w = new Packet((byte) 17);
            w.stream().writeByte(b);
            connection.sendPacket(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }

    public final void sendInt10(int i)
    {
        Packet w = null;
        try
        {
            w = new Packet((byte) 43);
            w.stream().writeInt(i);
            connection.sendPacket(w);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            w.release();
        }
    }
}
