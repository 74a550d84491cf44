/*
 * Declares the callbacks a concrete screen must supply: painting onto a gfx.Canvas, pointer and
 * key events, and a periodic tick.
 */
package app.net;

public abstract class Canvas {
    protected abstract void pointerPressed(int x, int y);
    protected abstract void paint(gfx.Canvas image);
    protected abstract void pointerReleased(int x, int y);
    protected abstract void keyPressed(int keyCode);
    protected abstract void keyReleased(int keyCode);
    protected abstract void pointerDragged(int x, int y);
    protected abstract void tick();
}
