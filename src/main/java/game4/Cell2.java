/*
 * Stores a cell's column and row with kind, mode and slot; every constructor starts slot at -1.
 */
package game4;

public final class Cell2 {

    // Tọa độ ô
    public int column;
    public int row;
    public byte kind;
    public byte mode;
    public short slot;
    
    public Cell2(int column, int row, int mode) {
        this.slot = -1;
        this.column = column;
        this.row = row;
        // Casting keeps only the low eight bits, so a mode of 300 is stored as 44.
        this.mode = (byte) mode;
    }

    public Cell2(int column, int row) {
        this.slot = -1;
        this.column = column;
        this.row = row;
    }

    public Cell2() {
        this.slot = -1;
    }

}
