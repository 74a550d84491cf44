package game4;

import gfx.Canvas;

/**
 * Abstract drawing contract for a screen: origin, size, selection, state, reset and apply.
 */
public abstract class ScreenPainter {
    protected abstract void setOrigin(int x, int y);

    protected abstract void drawScreen(Canvas canvas);

    protected abstract void setSize(int w, int h);

    protected abstract void setSelection(int row);

    protected abstract void setState(int state);

    protected abstract void moveTo(int row, int col);

    protected abstract void reset();

    protected abstract void apply();
}
