package game2;

/**
 * Waits 20 seconds, then interrupts the worker's thread if it is still flagged.
 */
public final class DelayedInterrupter implements Runnable {
    private Host host;

    public DelayedInterrupter(Host host) {
        this.host = host;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException ignore) {

        }
        // Runs even when the sleep is cut short; any failure here is swallowed.
        try {
            Worker name = host.name;
            if (name.isDirty) {
            	Worker.threadOf(name).interrupt();
            }
        } catch (Exception ignore) {
        }
    }
}
