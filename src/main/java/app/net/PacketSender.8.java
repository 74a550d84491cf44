package app.net;

/**
 * Each method builds one packet, sends it, and releases the buffer in finally, so release runs
 * whether sending succeeds or fails.
 */
public final class PacketSender
{
  public final void start()
  {
    Packet pktBuf = null;
    
    try
    {
      pktBuf = new Packet((byte)57);
      PacketDispatcher.send(pktBuf);
    }
    catch (Exception e)
    {
      // Failures are printed and swallowed, so callers get no sign that a packet was not sent.
      e.printStackTrace();
    }
    finally
    {
      pktBuf.release();
    }
  }
  
  public final void sendByte7(int valueToSend)
  {
    Packet pktBuf = null;
    
    try
    {
      pktBuf = buildTogglePacket((byte)-87);
      // This value is written before send so it is part of the packet handed to PacketDispatcher.
      pktBuf.getOutput().writeByte(valueToSend);
      PacketDispatcher.send(pktBuf);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      pktBuf.release();
    }
  }
  
  public final void sendBoolean(boolean include)
  {
    Packet pktBuf = null;
    
    try
    {
      pktBuf = buildTogglePacket((byte)-76);
      pktBuf.getOutput().writeBoolean(include);
      PacketDispatcher.send(pktBuf);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      pktBuf.release();
    }
  }
  
  public final void sendCode(int taskId)
  {
    Packet pktBuf = null;
    
    try
    {
      pktBuf = buildTogglePacket((byte)-103);
      pktBuf.getOutput().writeByte(taskId);
      PacketDispatcher.send(pktBuf);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      pktBuf.release();
    }
  }
  
  public final void sendPing12()
  {
    Packet pktBuf = null;
    
    try
    {
      pktBuf = buildMovePacket((byte)-91);
      PacketDispatcher.send(pktBuf);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      pktBuf.release();
    }
  }
}
