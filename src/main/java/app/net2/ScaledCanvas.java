/*
 * Adapts a gfx Canvas to a GameScreen2 target: the sizes it reports and the point coordinates it
 * receives are divided by scale, and scale, zoom and paint calls are passed on to the target. One
 * shared instance comes from getInstance. scale starts at 0 and target starts at null, so a
 * nonzero scale and a target must be set before any size or point call, because those calls divide
 * by scale and call the target.
 */
package app.net2;

import gfx.Canvas;
import gfx.Graphics;

/**
 * A canvas that reports its size divided by the scale and forwards input
 * to the target screen with coordinates divided by the scale.
 */
public final class ScaledCanvas
    extends Canvas
    implements Runnable
{
    public static ScaledCanvas instance;
    public static boolean created;
    public GameScreen2 target;
    public int scale;

    public ScaledCanvas()
    {
        scale = 0;
        setEnabled( true );
    }

    public static ScaledCanvas getInstance()
    {
        if ( instance == null )
        {
            instance = new ScaledCanvas();
        }

        return instance;
    }

    /**
     * @see Canvas#getScaledWidth
     */
    @Override
    public final int getScaledWidth()
    {
        // Integer division truncates, so a width of 481 at scale 2 is reported as 240.
        return super.getScaledWidth() / scale;
    }

    /**
     * @see Canvas#getScaledHeight
     */
    @Override
    public final int getScaledHeight()
    {
        return super.getScaledHeight() / scale;
    }

    boolean isReady()
    {
        return true;
    }

    void reset()
    {
        // Only sets the shared created flag and leaves the instance's fields as they are.
        created = true;
    }

    void onStart()
    {
    }

    void setEnabled( boolean enabled )
    {
    }

    /**
     * @see Canvas#setScale
     */
    @Override
    public final void setScale( int scale )
    {
        // The incoming value goes to the target's selection and is not stored in this canvas's
        // scale field, which the parameter shadows.
        target.setSelection( scale );
    }

    /**
     * @see Canvas#setZoom
     */
    @Override
    public final void setZoom( int scroll )
    {
        target.onKey( scroll );
    }

    @Override
    public final void run()
    {
    }

    /**
     * @see Canvas#setListener
     */
    @Override
    public final void setListener( Graphics graphics )
    {
        // Painting is skipped while no target is attached.
        if ( target != null )
        {
            target.paintBackground( graphics );
        }
    }

    /**
     * @see Canvas#moveTo
     */
    @Override
    public final void moveTo( int x, int y )
    {
        // The scaled values are truncated, so a call at (300, 201) with scale 3 reaches the target
        // as (100, 67).
        target.setSize( x / scale, y / scale );
    }

    /**
     * @see Canvas#lineTo
     */
    @Override
    public final void lineTo( int x, int y )
    {
        target.setOrigin( x / scale, y / scale );
    }

    /**
     * @see Canvas#drawPoint
     */
    @Override
    public final void drawPoint( int x, int y )
    {
        target.drawFrame( x / scale, y / scale );
    }

    public void refresh()
    {
        // Any exception from repaint is printed and swallowed, so refresh never passes it on to
        // its caller.
        try
        {
            target.repaint();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
}
