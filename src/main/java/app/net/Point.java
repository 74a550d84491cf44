/*
 * Mutable point with coordinates and small type, index and mode tags.
 */
package app.net;

public final class Point {

    public int x;
    public int y;
    public byte type;
    public short index;
    public byte mode;

    public Point(int x, int y) {
        // Every constructor sets index to -1 instead of Java's zero default.
        this.index = -1;
        this.x = x;
        this.y = y;
    }

    public Point(int x, int y, int type) {
        this.index = -1;
        this.x = x;
        this.y = y;
        // The cast keeps only the low 8 bits, so 200 becomes -56.
        this.type = (byte) type;
    }

    public Point() {
        this.index = -1;
    }
}
