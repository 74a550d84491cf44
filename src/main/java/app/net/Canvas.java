package app.net;

/**
 * Abstract drawing surface whose subclasses implement every protected operation.
 */
public abstract class Canvas {
    protected abstract void setOrigin(int x, int y);
    protected abstract void drawImage(gfx.Canvas image);
    protected abstract void fillRect(int x, int y);
    protected abstract void setColor(int color);
    protected abstract void setFont(int font);
    protected abstract void drawLine(int x, int y);
    protected abstract void tick();
}
