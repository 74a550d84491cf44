/*
 * Acts as a lazily created single shared renderer that forwards drawing calls to `renderer`.
 * Coordinates and sizes are divided by `scale` on the way. `renderer` and a nonzero `scale` must
 * be set before any draw, size or flush call.
 */
package game2;

import gfx.BaseRenderer;
import gfx.Canvas;

public final class ZoomController extends BaseRenderer implements Runnable {

    public CanvasOps renderer;
    /**
     * Starts at 0, so it needs a positive value before use: integer division by 0 throws. With
     * scale 2, `drawText(101, 50)` reaches the renderer as (50, 25), since division truncates.
     */
    public int scale = 0;

    public static ZoomController instance;
    public static boolean paused;

    public ZoomController() {
        setActive(true);
    }

    public static ZoomController getInstance() {
        if (instance == null) {
            instance = new ZoomController();
        }
        return instance;
    }

    boolean isReady() {
        return true;
    }

    void reset() {
        hidden = true;
    }

    void onResume() {
    }

    void setActive(boolean active) {
    }

    public void update() {
        try {
            // A failing flush is printed and swallowed, so the caller's loop keeps running.
            renderer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sizes and coordinates are divided by the zoom scale before reaching the renderer
    @Override
    public final int scaledSize() {
        return super.scaledSize() / scale;
    }

    @Override
    public final int getWidth() {
        return super.getWidth() / scale;
    }

    @Override
    public final void setColor(int color) {
        renderer.setColor(color);
    }

    @Override
    public final void setAlpha(int alpha) {
        renderer.setAlpha(alpha);
    }

    @Override
    public final void drawText(int x, int y) {
        int sx = x / scale;
        int sy = y / scale;
        renderer.drawText(sx, sy);
    }

    @Override
    public final void drawLine(int x, int y) {
        int sx = x / scale;
        int sy = y / scale;
        renderer.drawLine(sx, sy);
    }

    @Override
    public final void setFont(Canvas font) {
        // A font set while `renderer` is still null is dropped instead of forwarded.
        if (renderer != null) {
            renderer.setFont(font);
        }
    }

    @Override
    public final void drawRect(int x, int y) {
        int sx = x / scale;
        int sy = y / scale;
        renderer.drawRect(sx, sy);
    }

    @Override
    public final void run() {

    }

}
