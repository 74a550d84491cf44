package app.net2;

import ui.SyncVector;

/**
 * Background task that hands queued packets to the connection.
 * Runs until the connection is closed.
 */
public final class QueuePump implements Runnable {

	private Connection host;
	private SyncVector queue;

	public QueuePump(Connection parent) {
		this.host = parent;
		this.queue = new SyncVector();
	}

	/** Adds a packet to the send queue */
	public final void enqueue(PacketWriter p) {
		queue.addElement(p);
	}

	/** Worker loop: sends queued packets while connected */
	@Override
	public final void run() {
		// An interrupt ends the loop silently.
		try {
			while (host.connected) {
				if (Connection.canSend(host)) {
					// Once sending is allowed, this drains the whole queue without rechecking
					// canSend or connected.
					while (queue.size() > 0) {
						// Grab next packet and remove it from queue
						PacketWriter p = (PacketWriter) queue.elementAt(0);
						// Taking index 0 keeps packets in enqueue order.
						queue.removeElementAt(0);
						Connection.send(host, p);
					}
				}
				// Wait 10ms before checking the queue again
				Thread.sleep(10L);
			}
		} catch (InterruptedException e) {
		}
	}

	/** Clears all pending packets */
	public final void clear() {
		queue.removeAllElements();
	}
}
