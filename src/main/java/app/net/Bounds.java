package app.net;

/**
 * Holds a depth, width and height together with two byte values.
 */
public final class Bounds {

    public byte mode;

    public short depth;

    public short width;

    public short height;

    public byte level;

    /**
     * Each argument is cut to short. Mode starts at 0 and level keeps its default of 0.
     */
    public Bounds(final int depth, final int width, final int height) {
        this.mode = 0;
        this.depth = (short)depth;
        this.width = (short)width;
        this.height = (short)height;
    }
}
