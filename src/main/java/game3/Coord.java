package game3;

/**
 * Holds a mutable layer, column and row; the two-argument constructor leaves row at zero.
 */
public final class Coord {
    public int layer;
    public int col;
    public int row;

    public Coord(int layer, int col, int row) {
        this.layer = layer;
        this.col = col;
        this.row = row;
    }

    public Coord(int layer, int col) {
        this.layer = layer;
        this.col = col;
    }
}
