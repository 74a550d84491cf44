/*
 * Lazily created singleton Screen that forwards colour, alpha, drawing and geometry calls to its
 * listener Drawer, dividing coordinates and sizes by scale, and reports its width and height
 * divided by scale.
 */
package app.ui;

import gfx.Canvas;
import gfx.Screen;

public final class TaskRunner extends Screen
implements Runnable
{
    public static TaskRunner instance;
    public static boolean paused;
    public Drawer listener;
    public int scale;
    
    public TaskRunner() {
        // scale must be set to a non-zero value before getWidth, getHeight, translate, setPosition
        // or setSize run, since integer division by 0 throws ArithmeticException.
        this.scale = 0;
        this.applyMode(true);
    }
    
    public void runSafely() {
        try {
            // Any exception from flush is printed and swallowed, so callers never see it; a null
            // listener also ends here as a NullPointerException.
            this.listener.flush();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    boolean isActive() {
        return true;
    }
    
    public static TaskRunner getInstance() {
        if (TaskRunner.instance == null) {
            TaskRunner.instance = new TaskRunner();
        }
        return TaskRunner.instance;
    }
    
    @Override
    public final void run() {
    }
    
    @Override
    public final int getWidth() {
        return super.getWidth() / this.scale;
    }
    
    @Override
    public final int getHeight() {
        return super.getHeight() / this.scale;
    }
    
    @Override
    public final void setColor(final int color) {
        this.listener.setColor(color);
    }
    
    @Override
    public final void setAlpha(final int alpha) {
        this.listener.setAlpha(alpha);
    }
    
    @Override
    public final void draw(final Canvas canvas) {
        // Only draw checks for a null listener; the other forwarding methods need one to be set.
        if (this.listener != null) {
            this.listener.render(canvas);
        }
    }
    
    @Override
    public final void translate(int x, int y) {
        // Integer division truncates, e.g. x=7 at scale 2 becomes 3.
        x /= this.scale;
        y /= this.scale;
        this.listener.translate(x, y);
    }
    
    @Override
    public final void setPosition(int x, int y) {
        x /= this.scale;
        y /= this.scale;
        this.listener.setPosition(x, y);
    }
    
    @Override
    public final void setSize(int x, int y) {
        x /= this.scale;
        y /= this.scale;
        this.listener.setSize(x, y);
    }
    
    void reset() {
        resetPending = true;
    }
    
    void applyMode(final boolean b) {
    }
    
    void onPause() {
    }
}
