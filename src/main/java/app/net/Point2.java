/*
 * Mutable holder for x, y, z, a column, a row and a count; the constructors set only column and
 * row.
 */
package app.net;

public final class Point2 {

    public int x;
    public int y;
    public int z;
    public int column;
    public int row;
    public int count = 0;

    public Point2() {
        this.column = 0;
        this.row = 0;
    }

    public Point2(int col, int row) {
        this.column = col;
        this.row = row;
    }
}
