/*
 * Holds three ints; the two-argument constructor sets z and x and leaves y at zero.
 */
package game4;

public final class Point2 {
    public int z;
    public int x;
    public int y;

    public Point2(int type, int x, int y) {
        this.z = type;
        this.x = x;
        this.y = y;
    }

    public Point2(int code, int level) {
        this.z = code;
        this.x = level;
    }
}
