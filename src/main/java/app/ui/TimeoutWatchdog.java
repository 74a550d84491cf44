package app.ui;

/** Interrupts the host's worker thread if it is still busy after 20 seconds. */
public final class TimeoutWatchdog implements Runnable {

    private Host holder;

    public TimeoutWatchdog(Host screen) {
        holder = screen;
    }

    @Override
    public final void run() {
        // An interrupted sleep falls through, so the check runs early.
        try {
            Thread.sleep(20000L);
        }
        catch (InterruptedException ignored) {
        }
        // Any exception here, such as a missing worker, is ignored.
        try {
            Worker worker = holder.worker;
            if (worker.isDirty) {
                Worker.getThread(worker).interrupt();
            }
        }
        catch (Exception ignored) {
        }
    }

}
