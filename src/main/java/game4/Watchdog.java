package game4;

/**
 * Waits 20 seconds, then interrupts the worker's thread if its flag is still set.
 */
public final class Watchdog implements Runnable
{
    private Host owner;

    public Watchdog(final Host host)
    {
        owner = host;
    }

    @Override
    public final void run()
    {
        try
        {
            Thread.sleep(20000L);
        }
        catch (final InterruptedException ex)
        {
        }
        // Runs even when the sleep is interrupted, so an early interrupt checks at once; any
        // failure here is ignored.
        try
        {
            final Worker worker = owner.worker;
            if (worker.isDirty)
            {
                Worker.getThread(worker).interrupt();
            }
        }
        catch (final Exception ex2)
        {
        }
    }
}
