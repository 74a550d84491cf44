/*
 * Abstract base that declares seven hooks for subclasses to implement: origin, background
 * painting, frame drawing, selection, key input, size and per-frame update.
 */
package app.net2;

import gfx.Canvas;

public abstract class GameScreen2
{
    protected abstract void setOrigin(int x, int y);

    protected abstract void paintBackground(Canvas canvas);

    protected abstract void drawFrame(int x, int y);

    protected abstract void setSelection(int index);

    protected abstract void onKey(int key);

    protected abstract void setSize(int width, int height);

    protected abstract void update();
}
