package app.net2;

public final class Watchdog implements Runnable {
    private Host host;

    public Watchdog(Host host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // Waits 20 seconds, then interrupts the connection's thread if it is still flagged.
        try {
            // An interrupt ends the wait early; the check still runs.
            Thread.sleep(20000);
        } catch (InterruptedException ex) {
        }
        // Any failure here, such as no connection, is ignored.
        try {
            final Connection connection = this.host.connection;
            if (connection.isDirty) {
                Connection.threadOf(connection).interrupt();
            }
        } catch (Exception ex2) {
        }
    }
}
