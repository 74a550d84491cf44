/*
 * Holds a grid cell's column and row, byte flag and tag, and an offset starting at -1.
 */
package app.ui;

public final class Cell {
    public int column;
    public int row;
    public byte flag;
    public byte tag;
    public short offset = -1;

    public Cell(int column, int row) {
        this.column = column;
        this.row = row;
    }

    public Cell(int column, int row, int tag) {
        this.column = column;
        this.row = row;
        // Only the low eight bits of tag survive the cast.
        this.tag = (byte)tag;
    }

    public Cell() {
    }
}
