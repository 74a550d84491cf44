/*
 * Queues PacketWriter objects and, on its own thread, sends them to ServerLink.sendPacket in
 * insertion order, checking every 10 ms while the owner's running flag stays set; an interrupt
 * during the sleep ends the thread quietly.
 */
package app.ui;

import ui.SyncVector;

public final class EventPump implements Runnable
{
  private ServerLink owner;
  private SyncVector queue;

  public EventPump(ServerLink owner)
  {
    this.owner = owner;
    queue = new SyncVector();
  }

  public final void enqueue(PacketWriter packet)
  {
    queue.addElement(packet);
  }

  @Override
  public final void run()
  {
    try
    {
      while (true)
      {
        if (!owner.running)
        {
          return;
        }
        // Queued packets wait until ServerLink.hasPackets(owner) returns true.
        if (ServerLink.hasPackets(owner))
        {
          while (true)
          {
            PacketWriter packet;
            // Reading and removing the head happen together under the queue's lock, and sending
            // runs after that lock is released.
            synchronized (queue)
            {
              if (queue.size() <= 0)
              {
                break;
              }
              packet = (PacketWriter) queue.elementAt(0);
              queue.removeElementAt(0);
            }
            ServerLink.sendPacket(owner, packet);
          }
        }
        Thread.sleep(10L);
      }
    }
    catch (InterruptedException ex) {}
  }

  public final void clearQueue()
  {
    queue.removeAllElements();
  }
}
