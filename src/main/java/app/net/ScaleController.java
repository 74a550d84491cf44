/*
 * Screen that forwards painting and key and pointer input to a listener, dividing pointer
 * coordinates and the reported size by an integer scale so the listener works in scaled units.
 * getInstance lazily creates one shared instance. scale starts at 0, so a positive scale must be
 * assigned before getWidth, getHeight or any pointer event, all of which divide by it.
 */
package app.net;

import gfx.Screen;

public final class ScaleController extends Screen implements Runnable {
    public static boolean initialized;
    public static ScaleController instance;
    public Canvas listener;
    public int scale;

    public ScaleController() {
        scale = 0;
        setActive(true);
    }

    public static ScaleController getInstance() {
        if (instance == null) {
            instance = new ScaleController();
        }
        return instance;
    }

    boolean isEnabled() {
        return true;
    }

    void resetState() {
        // resetRequested is inherited from Screen.
        resetRequested = true;
    }

    void onStop() {
    }

    void setActive(boolean active) {
    }

    /**
     * Exceptions from tick are printed and swallowed, so the caller keeps running.
     */
    public void invokeCallback() {
        try {
            // Any Exception from tick is printed and swallowed; the listener must already be set.
            listener.tick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
    }

    @Override
    public final int getWidth() {
        // Integer division truncates, so a 481-wide screen at scale 2 reports 240.
        return super.getWidth() / scale;
    }

    @Override
    public final int getHeight() {
        return super.getHeight() / scale;
    }

    @Override
    public final void keyPressed(int keyCode) {
        listener.keyPressed(keyCode);
    }

    @Override
    public final void keyReleased(int keyCode) {
        listener.keyReleased(keyCode);
    }

    @Override
    public final void paint(gfx.Canvas image) {
        // Only paint tolerates a missing listener; key and pointer handlers call it without a
        // check.
        if (this.listener != null) {
            listener.paint(image);
        }
    }

    @Override
    public final void pointerDragged(int x, int y) {
        // For example x = 301 at scale 2 reaches the listener as 150.
        listener.pointerDragged(x / scale, y / scale);
    }

    @Override
    public final void pointerPressed(int x, int y) {
        listener.pointerPressed(x / scale, y / scale);
    }

    @Override
    public final void pointerReleased(int x, int y) {
        listener.pointerReleased(x / scale, y / scale);
    }
}
