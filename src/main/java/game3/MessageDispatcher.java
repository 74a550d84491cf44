/*
 * Polls on its own thread while the owner's running flag is set, and passes queued packets to
 * Audio.process in arrival order, but only while Audio.isReady holds. Other threads add packets
 * with enqueue or drop them all with clear.
 */
package game3;

import ui.SyncVector;

public final class MessageDispatcher implements Runnable {

    private Audio      owner;
    private SyncVector queue;

    public MessageDispatcher(Audio a) {
        owner = a;
        queue = new SyncVector();
    }

    public final void enqueue(Packet p) {
        queue.addElement(p);
    }

    @Override
    public final void run() {
        // An interrupt during the sleep ends the loop quietly.
        try {
            while (owner.running) {
                if (Audio.isReady(owner)) {
                    // The whole backlog is handed on before the next sleep.
                    while (queue.size() > 0) {
                        Packet p = (Packet) queue.elementAt(0);
                        queue.removeElementAt(0);
                        Audio.process(owner, p);
                    }
                }
                Thread.sleep(10L); // 100 hz
            }
        } catch (InterruptedException e) {
        }
    }

    public final void clear() {
        queue.removeAllElements();
    }
}
