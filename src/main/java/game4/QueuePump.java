/*
 * Holds PacketBuffer objects in a SyncVector and, run on its own thread, loops while the owner's
 * running flag is set, passing each queued buffer to Session.dispatch. It drains only when
 * Session.hasWork reports true, then sleeps 10 ms before checking again.
 */
package game4;

import ui.SyncVector;

public final class QueuePump implements Runnable {
    private Session owner;
    private SyncVector queue = new SyncVector();

    public QueuePump(Session owner) {
        this.owner = owner;
    }

    public final void enqueue(PacketBuffer w) {
        queue.addElement(w);
    }

    @Override
    public final void run() {
        try {
            while (true) {
                Session s = owner;
                if (!s.running)
                    break;
                boolean work = Session.hasWork(s);
                if (work) {
                    while (queue.size() > 0) {
                        // Taking index 0 each time dispatches buffers in the order they were
                        // enqueued.
                        PacketBuffer w = (PacketBuffer) queue.elementAt(0);
                        queue.removeElementAt(0);
                        Session.dispatch(owner, w);
                    }
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            // interruption ends the pump
        }
    }

    public final void clear() {
        queue.removeAllElements();
    }
}
