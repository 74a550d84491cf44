package app.net;

/** After 20 seconds, interrupts the worker's thread if the worker is still flagged. */
public final class WatchdogTask implements Runnable {
	private Connection host;

	public WatchdogTask(Connection host) {
		this.host = host;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException ie) {
		}
		try {
			Connection worker = host;
			if (worker.connecting) {
				Connection.getThreadOf(worker).interrupt();
			}
		} catch (Exception exc) {
		}
	}
}
