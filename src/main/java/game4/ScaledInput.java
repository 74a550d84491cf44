/*
 * A lazily created singleton Surface that forwards drawing, selection, state and geometry calls to
 * a ScreenPainter target, dividing coordinates and reported size by scale. Every forwarding method
 * except draw dereferences target without a null check, so target must be assigned before those
 * calls. draw does nothing while target is null.
 */
package game4;

import gfx.Canvas;
import gfx.Surface;

public final class ScaledInput extends Surface implements Runnable {
    public static ScaledInput instance;
    public ScreenPainter target;
    public static boolean started = false;
    public int scale = 0;

    /**
     * Creates the shared instance on the first call and returns that same one afterwards.
     */
    public static ScaledInput getInstance() {
        if (instance == null) instance = new ScaledInput();
        return instance;
    }

    public ScaledInput() {
        init(true);
    }

    void init(boolean n) {
    }

    @Override
    public final void run() {
    }

    boolean isReady() {
        return true;
    }

    @Override
    public final int getWidth() {
        // Uses integer division, so with scale 2 and a base width of 641 this reports 320.
        return super.getWidth() / scale;
    }


    @Override
    public final int getHeight() {
        return super.getHeight() / scale;
    }

    void enable() {
        // started is static, so setting it here affects every instance.
        started = true;
    }

    void reset() {
    }

    public void refresh() {
        try {
            // Any exception from apply is printed and swallowed, so refresh never propagates it.
            target.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void setSelection(int key) {
        target.setSelection(key);
    }

    @Override
    public final void setState(int state) {
        target.setState(state);
    }

    @Override
    public final void draw(Canvas g) {
        if (target != null) {
            target.drawScreen(g);
        }
    }

    // Coordinates are divided by the scale before being forwarded.
    @Override
    public final void setOrigin(int x, int y) {
        target.setOrigin(x / scale, y / scale);
    }

    @Override
    public final void moveTo(int x, int y) {
        target.moveTo(x / scale, y / scale);
    }

    @Override
    public final void setSize(int width, int height) {
        target.setSize(width / scale, height / scale);
    }
}
