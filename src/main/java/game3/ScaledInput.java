package game3;

/**
 * Forwards input and drawing calls to a DrawingBase target, dividing coordinates and sizes by
 * scale first and passing cursor and listener calls through unchanged. getInstance lazily creates
 * one shared instance. scale starts at 0, so it must be set to a nonzero value before any dividing
 * method runs, or integer division throws ArithmeticException. target must be set before any
 * method that forwards to it.
 */
public final class ScaledInput extends gfx.BaseScaler implements Runnable {

    public static ScaledInput instance;
    public static boolean paused;
    public DrawingBase target;
    public int scale = 0;

    public ScaledInput() {
        setActive(true);
    }

    public static ScaledInput getInstance() {
        // Creates the instance on the first call and returns the same one afterwards.
        if (instance == null) {
            instance = new ScaledInput();
        }
        return instance;
    }

    @Override
    public final int getScaledSize() {
        return super.getScaledSize() / scale;
    }

    @Override
    public final void setCursorX(int x) {
        // X goes to target.setColor and y to target.setFont, both without scaling.
        target.setColor(x);
    }

    @Override
    public final void setCursorY(int y) {
        target.setFont(y);
    }

    void setActive(boolean active) {
    }

    @Override
    public final void setListener(gfx.Canvas canvas) {
        // Does nothing until target has been set.
        if (target != null)
            target.drawFrame(canvas);
    }

    void onStart() {
    }

    @Override
    public final void run() {
    }

    boolean isReady() {
        return true;
    }

    void resetState() {
        invalidated = true;
    }

    @Override
    public final void moveTo(int x, int y) {
        // Integer division truncates: with scale 2, the point (5, 7) becomes (2, 3).
        x /= scale;
        y /= scale;
        target.drawString(x, y);
    }

    @Override
    public final void clickAt(int x, int y) {
        x /= scale;
        y /= scale;
        target.moveTo(x, y);
    }

    @Override
    public final void dragTo(int x, int y) {
        x /= scale;
        y /= scale;
        target.drawLine(x, y);
    }

    @Override
    public final int getScaledHeight() {
        return super.getScaledHeight() / scale;
    }

    public void runOnce() {
        try {
            // Any exception from flush is printed and swallowed, so the caller continues.
            target.flush();
        } catch (Exception _ex) {
            _ex.printStackTrace();
        }
    }
}
