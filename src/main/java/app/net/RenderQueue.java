/*
 * Buffers packets from enqueue and, on its own thread, hands them oldest first to
 * Connection.handlePacket. run polls every 10 ms while the connection is running, draining the
 * queue only when Connection.canProcess allows; interruption stops it.
 */
package app.net;

import ui.SyncVector;

public final class RenderQueue implements Runnable {
    private Connection buffers;
    private SyncVector queue = new SyncVector();
    
    public RenderQueue(Connection buffers) {
        this.buffers = buffers;
    }
    
    public final void enqueue(Packet packetBuffer) {
        queue.addElement(packetBuffer);
    }
    
    @Override
    public final void run() {
        try {
            while (buffers.running) {
                if (Connection.canProcess(buffers)) {
                    while (true) {
                        Packet packetBuffer;
                        synchronized (queue) {
                            // Check, read and removal share the queue's lock so they act as one
                            // step; each packet is handled after the lock is released.
                            if (queue.size() <= 0) break;
                            packetBuffer = (Packet)queue.elementAt(0);
                            queue.removeElementAt(0);
                        }
                        Connection.handlePacket(buffers, packetBuffer);
                    }
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            return;
        }
    }
    
    public final void clear() {
        queue.removeAllElements();
    }
}
