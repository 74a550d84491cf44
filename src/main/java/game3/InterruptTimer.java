/*
 * Runnable that sleeps twenty seconds, then interrupts the host audio's thread if that audio is
 * flagged dirty.
 */
package game3;

public final class InterruptTimer
    implements Runnable
{

    private Host host;

    public InterruptTimer(Host owner)
    {
    	host = owner;
    }

    @Override
    public final void run()
    {
        try
        {
            Thread.sleep(20000L);
        }
        catch(InterruptedException e) { }
        // An early interrupt only cuts the wait short; this check still runs afterwards.
        try
        {
            Audio audio = host.audio;
            if(audio.isDirty)
                Audio.getThread(audio).interrupt();
        }
        catch(Exception e) { }
    }
}
