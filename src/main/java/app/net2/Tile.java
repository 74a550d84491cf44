/*
 * Grid cell holder; each constructor sets index to -1, marking it unassigned, before storing
 * position.
 */
package app.net2;

public final class Tile {
    public short index;
    public int column;
    public int row;
    public byte level;

    public byte tier;

    public Tile(int column, int row, int level) {
        index = -1;
        this.column = column;
        this.row = row;
        // The third argument is cast to a byte and stored in tier, so 300 becomes 44.
        tier = (byte) level;
    }

    public Tile(int column, int row) {
        index = -1;
        this.column = column;
        this.row = row;
    }

    public Tile() {
        index = -1;
    }
}
