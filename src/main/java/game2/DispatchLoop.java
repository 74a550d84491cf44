/*
 * Queues packets from any caller and, on its own thread, hands them to the worker oldest first
 * whenever the worker has pending work, polling every 10 ms until the worker stops or the thread
 * is interrupted.
 */
package game2;

import ui.SyncVector;

public final class DispatchLoop implements Runnable {

    private Worker worker;

    private SyncVector queue;

    public DispatchLoop(Worker worker) {
        queue = new SyncVector();
        this.worker = worker;
    }

    public final void enqueue(Packet packet) {
        queue.addElement(packet);
    }

    @Override
    public final void run() {
        try {
            while (worker.running) {
                if (Worker.hasPending(worker)) {
                    // The queue is drained fully, so packets added during the drain are processed
                    // before the next sleep.
                    while (queue.size() > 0) {
                        Packet packet = (Packet) queue.elementAt(0);
                        queue.removeElementAt(0);
                        Worker.process(worker, packet);
                    }
                }
                Thread.sleep(10L);
            }
        } catch (InterruptedException e) {
            // interrupted: stop dispatching
        }
    }

    public final void clear() {
        queue.removeAllElements();
    }
}
