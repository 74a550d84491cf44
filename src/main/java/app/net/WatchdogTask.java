package app.net;

/** After 20 seconds, interrupts the worker's thread if the worker is still flagged. */
public final class WatchdogTask implements Runnable {
	private Host host;

	public WatchdogTask(Host host) {
		this.host = host;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException ie) {
		}
		try {
			Worker worker = host.worker;
			if (worker.isDirty) {
				Worker.getThreadOf(worker).interrupt();
			}
		} catch (Exception exc) {
		}
	}
}
